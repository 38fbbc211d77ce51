// Stands in for ksoap2's SoapPrimitive: a small replacement written for this project.
// The text of a reply element that has no child elements.
package org.ksoap2.serialization;

/**
 * Keeps only the text; ksoap2's also keeps name and namespace.
 */
public class SoapPrimitive {

	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
