/*
 * Looks up one content-upload record by item ID and sub-item type through a ksoap2 call made
 * directly, not through GDSoap and WebService. The request goes to the mobile-client base URL plus
 * "ContentUploadInfoWS" as a SOAP 1.0 envelope. The first child of the reply body is copied into a
 * new ContentUploadInfo by WSBinder.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.ContentUploadInfo;
import com.gd.digi.music.play.ws.service.ContentUploadInfoService;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class ContentUploadInfoWS implements  ContentUploadInfoService {

	@Override
	public ContentUploadInfo getContentUploadInfoByItemIDSubItemType(int itemID, String subItemType) {
		ContentUploadInfo obj = null;
		
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient() + "ContentUploadInfoWS");
		httpTransport.debug = WSHelper.debug;
		
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		httpTransport.setXmlVersionTag(xml);
		
		String methodName = "getContentUploadInfoByItemIDSubItemType";
		
		SoapObject body = new SoapObject("http://ws.business.gd.com/", methodName);
		body.addProperty("itemID", itemID);
		body.addProperty("subItemType", subItemType);
		
		SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelop.bodyOut = body;
		
		try {
			httpTransport.call(methodName, envelop);
			
			SoapObject soapObject = (SoapObject) envelop.bodyIn;
			
			// The operation's result object is taken to be the first child of the response body;
			// an empty or non-object body throws and falls into the catch.
			soapObject = (SoapObject) soapObject.getProperty(0);
			
			// obj is created before binding, so an exception thrown inside bindContentUploadInfo
			// returns a partly filled object rather than null.
			obj = new ContentUploadInfo();
			WSBinder.bindContentUploadInfo(obj, soapObject);
			
		} catch(Exception ex) {
			
			System.err.println("GetContentUploadInfoByItemIDSubItemType:The server return null object!");
		}
		
		return obj;
	}

}
