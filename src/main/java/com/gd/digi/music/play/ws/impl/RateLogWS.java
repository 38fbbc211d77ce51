/*
 * Sends lists of RateLog entries to the RateLogWS SOAP endpoint under the operations rateAlbum,
 * rateArtist and rateItem, and returns the server's boolean answer. The three methods share no
 * state: each builds its own transport and envelope, turns every log into a rateLog child through
 * WSRpc.rpcRateLog, makes one blocking call and reads the first property of the reply.
 */
package com.gd.digi.music.play.ws.impl;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.WSHelper;
import com.gd.digi.music.play.ws.WSRpc;
import com.gd.digi.music.play.ws.object.RateLog;
import com.gd.digi.music.play.ws.service.RateLogService;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class RateLogWS implements RateLogService{

	@Override
	public boolean rateAlbum(List<RateLog> rateLogs) {
		// Stays false unless a reply is parsed, so a network error, a fault or an empty reply all
		// come back as false rather than as an exception.
		Boolean result=new Boolean(false);

		// The endpoint URL is the configured mobile-client base string with the service name
		// appended, and a fresh transport is built for every call.
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RateLogWS");
		androidHttpTransport.debug = WSHelper.debug;
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		SoapObject soapObject=new SoapObject("http://webservice.example/","rateAlbum");
		// Logs are attached only when WSHelper.isSet accepts the list; otherwise the request goes
		// out with no rateLog children. Each log becomes its own element under the same name, so
		// three logs yield three sibling rateLog elements in list order.
		if(WSHelper.isSet(rateLogs)){
			for(int i=0;i<rateLogs.size();i++){
				SoapObject rateLog=new SoapObject("http://webservice.example/","rateLog");
				WSRpc.rpcRateLog(rateLogs.get(i), rateLog);
				soapObject.addProperty("rateLog", rateLog);
			}
		}
		// bodyOut must be set before call, which writes the reply into bodyIn.
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("rateAlbum",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			// new Boolean(String) is true only for the text "true" in any letter case, so a reply
			// of "TRUE" gives true while "1" or "yes" gives false; a reply with no properties
			// throws here and is caught.
			result=new Boolean(soapObject.getProperty(0).toString());
		}catch(Exception e){
			System.err.println("RateAlbum:The server return null object!");
		}
		return result;
	}

	/**
	 * Same request shape as rateAlbum, differing only in the operation name given to the
	 * SoapObject and to call.
	 */
	@Override
	public boolean rateArtist(List<RateLog> rateLogs) {
		Boolean result=new Boolean(false);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RateLogWS");
		androidHttpTransport.debug = WSHelper.debug;
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		SoapObject soapObject=new SoapObject("http://webservice.example/","rateArtist");
		if(WSHelper.isSet(rateLogs)){
			for(int i=0;i<rateLogs.size();i++){
				SoapObject rateLog=new SoapObject("http://webservice.example/","rateLog");
				WSRpc.rpcRateLog(rateLogs.get(i), rateLog);
				soapObject.addProperty("rateLog", rateLog);
			}
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("rateArtist",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			result=new Boolean(soapObject.getProperty(0).toString());
		}catch(Exception e){
			System.err.println("RateArtist:The server return null object!");
		}
		return result;
	}

	/**
	 * Same as rateAlbum, but with the rateItem operation name.
	 */
	@Override
	public boolean rateItem(List<RateLog> rateLogs) {
		Boolean result=new Boolean(false);

		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RateLogWS");
		androidHttpTransport.debug = WSHelper.debug;
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		SoapObject soapObject=new SoapObject("http://webservice.example/","rateItem");
		if(WSHelper.isSet(rateLogs)){
			for(int i=0;i<rateLogs.size();i++){
				SoapObject rateLog=new SoapObject("http://webservice.example/","rateLog");
				WSRpc.rpcRateLog(rateLogs.get(i), rateLog);
				soapObject.addProperty("rateLog", rateLog);
			}
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("rateItem",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			result=new Boolean(soapObject.getProperty(0).toString());
		}catch(Exception e){
			System.err.println("RateItem:The server return null object!");
		}
		return result;
	}

}
