/*
 * Subscribes or terminates a member through a SOAP endpoint whose URL is the base plus
 * "SubscriptionWS". Both methods build the same nested subscriptionRequest property, with fixed
 * serviceCode and channel values and the caller's fields. Each then calls the operation of the
 * same name and reads only the first response property. subscribe binds that property into a
 * MemberInfo through WSBinder, while terminate reads it as a boolean. Failures are logged under
 * the class's simple name and give null from subscribe and false from terminate.
 */
package com.gd.digi.music.subscription.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;
import com.gd.digi.music.play.ws.WSBinder;
import com.gd.digi.music.play.ws.object.MemberInfo;

public class SubscriptionWS extends BasicWS {

	public SubscriptionWS(String url,String nameSpace) {
		
		super(url+"SubscriptionWS", nameSpace);
	}

	public MemberInfo subscribe(String msisdn, String paymentEndDate, String ratePlan, String transactionID, String userType) {

		Log.i("userType",""+userType);
		GDSoap inputObject = new GDSoap();

		GDSoapProperty subscriptionRequest = new GDSoapProperty();
		subscriptionRequest.setName("subscriptionRequest");
		subscriptionRequest.addProperty("msisdn", msisdn);
		// paymentEndDate is passed through as text; no date parsing happens here.
		subscriptionRequest.addProperty("paymentEndDate", paymentEndDate);
		subscriptionRequest.addProperty("userType", userType);
		subscriptionRequest.addProperty("serviceCode", "DiGi");
		subscriptionRequest.addProperty("channel", "APP");
		subscriptionRequest.addProperty("ratePlan", ratePlan);
		subscriptionRequest.addProperty("transactionID", transactionID);
		inputObject.addProperty(subscriptionRequest);

		GDSoap outputObject = null;
		try {
			outputObject = callWS("subscribe", inputObject);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p : outputObject.getProperties()) {
					// Only the first property is bound; an empty property list leads to the null
					// return below.
					return WSBinder.bindMemberInfo(p);
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"subscribe: The server return null object!");
		}
		return null;
	}

	public boolean terminate(String msisdn, String paymentEndDate, String ratePlan, String transactionID, String userType) {

		Log.i("userType",""+userType);
		GDSoap inputObject = new GDSoap();
		GDSoapProperty subscriptionRequest = new GDSoapProperty();
		subscriptionRequest.setName("subscriptionRequest");
		subscriptionRequest.addProperty("msisdn", msisdn);
		subscriptionRequest.addProperty("paymentEndDate", paymentEndDate);
		subscriptionRequest.addProperty("userType", userType);
		subscriptionRequest.addProperty("serviceCode", "DiGi");
		subscriptionRequest.addProperty("channel", "APP");
		subscriptionRequest.addProperty("ratePlan", ratePlan);
		// The transaction ID is prefixed with "tm", so an ID of "12345" is sent as "tm12345",
		// distinct from the value the matching subscribe call sends.
		subscriptionRequest.addProperty("transactionID", "tm"+transactionID);
		inputObject.addProperty(subscriptionRequest);

		GDSoap outputObject = null;
		try {
			outputObject = callWS("terminate", inputObject);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p : outputObject.getProperties()) {
					// A false reply and any failure both end with false being returned.
					return p.getBooleanValue();
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"terminate: The server return null object!");
		}
		return false;
	}
}
