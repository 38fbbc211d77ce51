// Stands in for ksoap2's PropertyInfo: a small replacement written for this project.
// One named child of a SoapObject: element name, optional namespace and value.
package org.ksoap2.serialization;

/**
 * Has no type, unlike ksoap2's PropertyInfo.
 */
public class PropertyInfo {

	public String name;
	/** Null or empty means an unqualified element. */
	public String namespace;
	public Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
