// Stands in for ksoap2's SoapSerializationEnvelope: a small replacement written for this project.
// Writes bodyOut (a SoapObject tree) as a SOAP envelope and reads a reply generically into
// SoapObject / SoapPrimitive trees.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** When false, every element written gets an i:type attribute. */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	public void write(XmlSerializer ser) throws IOException {
		ser.setPrefix("i", xsi);
		ser.setPrefix("d", xsd);
		ser.setPrefix("c", enc);
		ser.setPrefix("v", env);
		ser.startTag(env, "Envelope");
		ser.startTag(env, "Header");
		if (headerOut != null) {
			for (Element e : headerOut) {
				e.write(ser);
			}
		}
		ser.endTag(env, "Header");
		ser.startTag(env, "Body");
		SoapObject body = (SoapObject) bodyOut;
		ser.startTag(body.namespace, body.name);
		writeChildren(ser, body);
		ser.endTag(body.namespace, body.name);
		ser.endTag(env, "Body");
		ser.endTag(env, "Envelope");
	}

	private void writeChildren(XmlSerializer ser, SoapObject obj) throws IOException {
		for (AttributeInfo a : obj.attributes) {
			ser.attribute("", a.name, String.valueOf(a.value));
		}
		for (PropertyInfo p : obj.properties) {
			String ns = p.namespace == null ? "" : p.namespace;
			ser.startTag(ns, p.name);
			Object v = p.value;
			if (v == null) {
				// Always i:null here; ksoap2 writes i:nil for SOAP 1.2 envelopes.
				ser.attribute(xsi, "null", "true");
			} else if (v instanceof SoapObject) {
				SoapObject child = (SoapObject) v;
				if (!implicitTypes) {
					ser.attribute(xsi, "type", ser.getPrefix(child.namespace, true) + ":" + child.name);
				}
				writeChildren(ser, child);
			} else {
				if (!implicitTypes) {
					ser.attribute(xsi, "type", ser.getPrefix(xsd, true) + ":" + typeName(v));
				}
				ser.text(v.toString());
			}
			ser.endTag(ns, p.name);
		}
	}

	private static String typeName(Object v) {
		if (v instanceof Integer) {
			return "int";
		}
		if (v instanceof Long) {
			return "long";
		}
		if (v instanceof Boolean) {
			return "boolean";
		}
		return "string";
	}

	/** Expects Envelope, optional Header, Body in the env namespace; bodyIn = first Body child. */
	@Override
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, env, "Envelope");
		p.nextTag();
		if (p.getEventType() == XmlPullParser.START_TAG && env.equals(p.getNamespace()) && "Header".equals(p.getName())) {
			// The header is read and dropped; ksoap2 keeps it in headerIn.
			read(p);
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, env, "Body");
		if (p.nextTag() == XmlPullParser.END_TAG) {
			return;
		}
		boolean fault = env.equals(p.getNamespace()) && "Fault".equals(p.getName());
		// A fault of either version becomes a SoapFault; ksoap2 gives SoapFault12 for SOAP 1.2.
		Object body = read(p);
		// SOAP 1.1 uses faultcode/faultstring, SOAP 1.2 Code/Value and Reason/Text.
		bodyIn = fault ? new SoapFault(faultText(body, "faultcode", "Code"), faultText(body, "faultstring", "Reason")) : body;
	}

	/**
	 * Reads the element the parser is on, up to its end tag: child elements give a SoapObject,
	 * text only gives a SoapPrimitive, no content (or only whitespace) gives an empty SoapObject.
	 */
	private Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = p.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo info = new PropertyInfo();
				info.name = p.getName();
				info.namespace = p.getNamespace();
				info.value = read(p);
				obj.addProperty(info);
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (obj.getPropertyCount() > 0 || text.toString().trim().isEmpty()) {
			return obj;
		}
		return new SoapPrimitive(text.toString());
	}

	private static String faultText(Object fault, String name11, String name12) {
		if (fault instanceof SoapObject) {
			for (PropertyInfo p : ((SoapObject) fault).properties) {
				if (p.name.equals(name11) || p.name.equals(name12)) {
					Object v = p.value;
					// Descend to the first text (Code/Value, Reason/Text).
					while (v instanceof SoapObject && ((SoapObject) v).getPropertyCount() > 0) {
						v = ((SoapObject) v).getProperty(0);
					}
					return v instanceof SoapPrimitive ? v.toString() : null;
				}
			}
		}
		return null;
	}
}
