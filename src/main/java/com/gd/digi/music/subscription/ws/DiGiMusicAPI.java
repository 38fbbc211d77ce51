/*
 * Wraps three operations of a SOAP endpoint built from the given base URL: looking up a subscriber
 * by MSISDN, sending an SMS, and validating and billing a subscription charge. Each public method
 * builds a GDSoap request, passes it to the inherited callWS with an operation name, and hands the
 * first returned property to a private binder that copies named fields into a result object. Any
 * exception, including one thrown while binding, is caught and logged to standard error, and the
 * method then returns null. It also returns null when the response is null or has no properties.
 */
package com.gd.digi.music.subscription.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;

public class DiGiMusicAPI extends BasicWS {

	public DiGiMusicAPI(String url,String nameSpace) {
		// The URL is concatenated directly, so it must end with its own separator; a base of
		// "svc/" gives "svc/DiGiMusicAPI".
		super(url+"DiGiMusicAPI", nameSpace);
	}

	public UserQueryResult queryMSISDN(String msisdn) {

		GDSoap inputObject = new GDSoap();
		inputObject.addProperty("msisdn", msisdn);
		GDSoap outputObject = null;
		try {
			outputObject = callWS("queryMSISDN", inputObject);
			if (outputObject != null && outputObject.getProperties() != null) {
				// The loop returns on its first element, so only the first response property is
				// bound; an empty list falls through to the null return.
				for (GDSoapProperty p : outputObject.getProperties()) {
					return bindUserQueryResult(p);
				}
			}
		} catch (Exception e) {
			System.err.println("queryMSISDN:The server return null object!");
		}
		return null;
	}

	public RequestResult sendSMS(String destMobile, String content) {

		GDSoap inputObject = new GDSoap();
		GDSoapProperty p = new GDSoapProperty();
		p.setName("request");
		// The same number is sent as both the user ID and the receiver.
		p.addProperty("userID", destMobile);
		p.addProperty("receiver", destMobile);
		p.addProperty("serviceCode", "PLUZ");
		p.addProperty("text", content);
		inputObject.addProperty(p);

		GDSoap outputObject = null;
		try {
			outputObject = callWS("sendSMS", inputObject);
			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p2 : outputObject.getProperties()) {
					return bindRequestResult(p2);
				}
			}
		} catch (Exception e) {
			System.err.println("sendSMS:The server return null object!");
		}
		return null;
	}

	public ChargeBaseResult validateAndBillWithSDPCode(String destMobile,
			int price, String serviceCode) {

		GDSoap inputObject = new GDSoap();

		Log.i("serivceCode", "" + serviceCode);
		Log.i("price", "" + price);
		GDSoapProperty p = new GDSoapProperty();
		p.setName("request");
		p.addProperty("deliveryChannel", "APP");
		p.addProperty("destMobile", destMobile);
		p.addProperty("serviceCode", serviceCode);
		p.addProperty("actionCode", "SUBSCRIBE");
		// The price is sent as its decimal text, so 300 becomes "300".
		p.addProperty("price", String.valueOf(price));
		inputObject.addProperty(p);

		GDSoap outputObject = null;
		try {
			outputObject = callWS("validateAndBillWithSDPCode", inputObject);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p2 : outputObject.getProperties()) {
					return bindChargeBaseResult(p2);
				}
			}
		} catch (Exception e) {
			System.err.println("validateAndBill:The server return null object!");
		}
		return null;
	}

	private ChargeBaseResult bindChargeBaseResult(GDSoapProperty soapObject) {
		ChargeBaseResult rst = new ChargeBaseResult();
		// isSuccess is read as a boolean through getProperty, while the remaining fields are read
		// as strings.
		rst.setSuccess(soapObject.getProperty("isSuccess").getBooleanValue());
		rst.setDigiTransactionID(soapObject
				.getStringProperty("digiTransactionID"));
		rst.setErrorCode(soapObject.getStringProperty("errorCode"));
		rst.setErrorDescription(soapObject.getStringProperty("errorDescription"));
		rst.setOurTransactionID(soapObject.getStringProperty("ourTransactionID"));
		return rst;
	}

	private UserQueryResult bindUserQueryResult(GDSoapProperty soapObject) {
		
		UserQueryResult rst = new UserQueryResult();
		rst.setDiGiSubscriber(soapObject.getProperty("isDiGiSubscriber")
				.getBooleanValue());
		rst.setRatePlan(soapObject.getStringProperty("ratePlan"));
		rst.setStatus(soapObject.getStringProperty("status"));
		rst.setSubscribedService(soapObject.getStringProperty("subscribedService"));
		return rst;
	}

	private RequestResult bindRequestResult(GDSoapProperty soapObject) {
		
		RequestResult rst = new RequestResult();
		rst.setTransactionID(soapObject.getStringProperty("transactionID"));
		// seq is read as an int, unlike the string transaction ID.
		rst.setSeq(soapObject.getIntProperty("seq"));
		return rst;
	}

	private String findErrorCodeFromSoapFault(String soapFault) {
		
		return "";
	}
}
