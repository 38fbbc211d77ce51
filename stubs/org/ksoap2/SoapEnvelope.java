// Stands in for ksoap2's SoapEnvelope: a small replacement written for this project,
// holding the envelope namespaces, the header elements and the request/response bodies.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

	/** SOAP 1.1 envelope with the 1999 schema namespaces; the only version the app uses. */
	public static final int VER10 = 100;

	/** Envelope namespace, used both to write the request and to check the reply. */
	public String env = "http://schemas.xmlsoap.org/soap/envelope/";
	protected String enc = "http://schemas.xmlsoap.org/soap/encoding/";
	protected String xsi = "http://www.w3.org/1999/XMLSchema-instance";
	protected String xsd = "http://www.w3.org/1999/XMLSchema";

	public Element[] headerOut;
	public Object bodyOut;
	/** First element of the reply Body (or a SoapFault); null until a reply was parsed. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		// Only VER10 exists here, so the field defaults above are its namespaces.
	}

	/**
	 * Abstract here, unlike ksoap2's SoapEnvelope, which implements write and parse itself.
	 */
	public abstract void write(XmlSerializer ser) throws IOException;

	public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
