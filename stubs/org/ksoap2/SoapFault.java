// Stands in for ksoap2's SoapFault: a small replacement written for this project.
// A Fault element in the reply Body becomes one of these in envelope.bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	/**
	 * Private here; ksoap2 exposes faultcode as a public field.
	 */
	private final String faultcode;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + getMessage() + "'";
	}
}
