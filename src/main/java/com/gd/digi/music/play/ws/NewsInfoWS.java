/*
 * Fetches news entries from the mobile-client SOAP service's NewsInfoWS endpoint, either a window
 * of entries filtered by type and channel or a single entry by its ID. Both methods send their
 * request with ht.call, read envelope.bodyIn and fill NewsInfo objects through WSBinder.
 * Exceptions are caught and only printed.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.NewsInfo;
import com.gd.digi.music.play.ws.service.NewsInfoService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class NewsInfoWS implements NewsInfoService {

	@Override
	public List<NewsInfo> getNewsList(String ActivityType, String ContentID,
			int Offset, int Length) {
		List<NewsInfo> retList = new ArrayList<NewsInfo>();
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_MobileClient() + "NewsInfoWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.business.vendor.example/", "getNewsInfo");
		// The caller's ActivityType and ContentID are sent under the service's parameter names
		// type and channel.
		request.addProperty("type", ActivityType);
		request.addProperty("channel", ContentID);
		// Offset and Length are passed through unchanged as the paging window.
		request.addProperty("offset", Offset);
		request.addProperty("length", Length);
		
		
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
				
	
		try {		
			ht.call("getNewsInfo", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			// Each child of the reply body is one news record, bound into its own NewsInfo in
			// reply order.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject ob = (SoapObject) result.getProperty(i);
				NewsInfo newsInfo = new NewsInfo();
				WSBinder.bindNewsInfo(newsInfo, ob);
				retList.add(newsInfo);
			}
			
		} catch (Exception e) {
			System.err.println("GetNewsList:The server return null object!");
		}
		// The dumps are logged only in debug mode, the same flag that makes the transport record
		// them.
		if (WSHelper.debug) {
			Log.d("NewsInfoWS", ht.requestDump);
			Log.d("NewsInfoWS", ht.responseDump);
		}
		return retList;
	}

	@Override
	public NewsInfo getNewsInfoByNewsID(int ID) {
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_MobileClient() + "NewsInfoWS");
		ht.debug = WSHelper.debug;
		SoapObject request = new SoapObject("http://ws.business.vendor.example/", "getNewsInfoByNewsID");
		request.addProperty("newsID", ID);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		
		// Created before the call, so a failed call returns an empty NewsInfo rather than null.
		NewsInfo retValue = new NewsInfo();		
		try {
			ht.call("getNewsInfoByNewsID",envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			// The first child of the reply body is the single news record.
			result = (SoapObject) result.getProperty(0);
			WSBinder.bindNewsInfo(retValue, result);
		} catch (Exception e) {
			System.err.println("getNewsInfoByNewsID:The server return null object!");
		}
		if (WSHelper.debug) {
			Log.d("NewsInfoWS", ht.requestDump);
			Log.d("NewsInfoWS", ht.responseDump);
		}
		return retValue;
	}

}
