// Stands in for ksoap2's HttpTransportSE: a small replacement written for this project.
// POSTs the envelope with java.net.HttpURLConnection and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE extends Transport {

	private final String url;
	/** Connect and read timeout in milliseconds. */
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	@Override
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
		XmlSerializer ser = new KXmlSerializer();
		ser.setOutput(out, "UTF-8");
		envelope.write(ser);
		ser.flush();
		byte[] request = out.toByteArray();
		if (debug) {
			requestDump = new String(request, StandardCharsets.UTF_8);
		}

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			// A null soapAction is passed on as is; ksoap2 sends an empty quoted string instead.
			con.setRequestProperty("SOAPAction", soapAction);
			// Always text/xml; ksoap2 sends application/soap+xml for SOAP 1.2 envelopes.
			con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			con.setRequestProperty("Connection", "close");
			con.setFixedLengthStreamingMode(request.length);
			try (OutputStream os = con.getOutputStream()) {
				os.write(request);
			}
			// An error status still carries a SOAP body (usually a Fault), so read that instead.
			int status = con.getResponseCode();
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " without body");
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream is = in) {
				byte[] b = new byte[8192];
				for (int n; (n = is.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
			}
			byte[] response = buf.toByteArray();
			if (debug) {
				responseDump = new String(response, StandardCharsets.UTF_8);
			}
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(response), null);
			envelope.parse(parser);
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			con.disconnect();
		}
	}
}
