// Stands in for ksoap2's Transport: a small replacement written for this project.
package org.ksoap2.transport;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public abstract class Transport {

	/** When true, call() keeps the request and reply text in requestDump / responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	/** Written in front of the envelope; empty (no prolog) unless set. */
	protected String xmlVersionTag = "";

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	/** Sends envelope.bodyOut and fills envelope.bodyIn; timeouts surface as SocketTimeoutException. */
	public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException;
}
