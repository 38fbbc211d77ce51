/*
 * Requests a promotional message for a channel from an ASMX SOAP service. It returns the first
 * response property bound into a PromoValue, or null when the response is null, has no properties,
 * or any exception occurs.
 */
package com.gd.digi.music.subscription.ws;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;

public class DiGiSMSPromoWebService extends BasicWS {
	
	/**
	 * Kept from the constructor so that each request property can be qualified with the same
	 * namespace.
	 */
	String nameSpace;

	public DiGiSMSPromoWebService(String url, String nameSpace) {
		
		super(url+"Service.asmx", nameSpace);
		this.nameSpace = nameSpace;
	}
	
	public PromoValue getPromoMessagePlay(String promoChannel) {
		GDSoap inputObject = new GDSoap();
		
		inputObject.addProperty("PromoChannel", promoChannel,nameSpace);
		// The keyword is always sent as "ON", whatever the caller passes.
		inputObject.addProperty("Keyword", "ON",nameSpace);
		GDSoap outputObject = null;
		try {
			outputObject = callWS("getPromoMessagePlay", inputObject);

			if (outputObject != null && outputObject.getProperties() != null) {
				for (GDSoapProperty p : outputObject.getProperties()) {
					return bindPromoValue(p);
				}
			}
		} catch (Exception e) {
			System.err.println("getPromoMessagePlay:The server return null object!");
		}
		return null;
	}
	
	private PromoValue bindPromoValue(GDSoapProperty soapObject){
		
		PromoValue promo = new PromoValue();
		promo.setPromoChannel(soapObject.getStringProperty("PromoChannel"));
		promo.setPromoMessage(soapObject.getStringProperty("PromoMessage"));
		promo.setPromoStatus(soapObject.getStringProperty("PromoStatus"));
		return promo;
	}

}
