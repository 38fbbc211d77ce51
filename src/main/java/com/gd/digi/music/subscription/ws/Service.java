/*
 * Calls two operations on an ASMX SOAP endpoint. Each property is qualified with the constructor's
 * namespace, and each call goes through the four-argument callWS with the SOAP 1.2 envelope
 * namespace. Failures are collapsed into default values: playValidate returns false and
 * paymentEndDate returns an empty string when the response is null or empty, or when an exception
 * is caught.
 */
package com.gd.digi.music.subscription.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;

public class Service extends BasicWS {

	/**
	 * SOAP 1.2 envelope namespace, passed to callWS for both operations.
	 */
	private final String ENVELOPE_NAMESPACE = "http://www.w3.org/2003/05/soap-envelope";
	String nameSpace;

	public Service(String url, String nameSpace) {

		super(url + "Service.asmx", nameSpace);
		this.nameSpace = nameSpace;
	}

	public boolean playValidate(String msisdn) {
		GDSoap inputObject = new GDSoap();

		inputObject.addProperty("MSISDN", msisdn, nameSpace);
		// String.valueOf on a string literal yields the same "1", so the plan ID sent is fixed.
		inputObject.addProperty("PlanId", String.valueOf("1"), nameSpace);
		GDSoap outputObject = null;
		try {
			outputObject = callWS(nameSpace, "PlayValidate", inputObject,
					ENVELOPE_NAMESPACE);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p : outputObject.getProperties()) {
					// A false reply here cannot be told apart from the failure cases that also
					// return false.
					return p.getBooleanValue();
				}
			}
		} catch (Exception e) {
			System.err.println("playValidate:The server return null object!");
		}
		return false;
	}

	public String paymentEndDate(String msisdn) {

		GDSoap inputObject = new GDSoap();
		inputObject.addProperty("MSISDN", msisdn, nameSpace);

		GDSoap outputObject = null;
		try {
			outputObject = callWS(nameSpace, "paymentEndDate", inputObject,
					ENVELOPE_NAMESPACE);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p : outputObject.getProperties()) {
					Log.e("Service", "paymentEndDateResult:" + p.getValue());
					return p.getValue();
				}
			}
		} catch (Exception e) {
			System.err.println("paymentEndDate:The server return null object!");
		}
		return "";
	}
}
