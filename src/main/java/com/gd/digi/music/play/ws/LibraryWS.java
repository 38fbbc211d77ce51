/*
 * Implements LibraryService by calling getLibraryIDByMemberID directly with ksoap2, not through
 * BasicWS. It uses a SOAP 1.0 envelope and a fixed namespace, and turns each response property's
 * string form into an Integer. Failures are logged and swallowed, so the caller gets an empty
 * list, or the IDs parsed before the failure, never null.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.service.LibraryService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class LibraryWS implements LibraryService{

	@Override
	public List<Integer> getLibraryIDByMemberID(String pMemberID, int pOffset, int pLength) {
		List<Integer> ws_return = new ArrayList<Integer>();
		
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MusicLibrary()+"LibraryWS");
		// With WSHelper.debug on, the transport keeps requestDump and responseDump, which are
		// logged at the end.
		androidHttpTransport.debug=WSHelper.debug;
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		SoapObject soapObjectSend = new SoapObject("http://ws.musiclibrary.gd.com/", "getLibraryIDByMemberID");

		soapObjectSend.addProperty("memberID", pMemberID);
		soapObjectSend.addProperty("offset", pOffset);
		soapObjectSend.addProperty("length", pLength);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
		envelope.bodyOut = soapObjectSend;
		try {
			androidHttpTransport.call(
					"getLibraryIDByMemberID", 
					envelope);
			// If bodyIn is not a SoapObject, the cast throws and is caught below, leaving the list
			// empty.
			SoapObject soapObjectReceive = (SoapObject) envelope.bodyIn;
			
			for(int i=0;i<soapObjectReceive.getPropertyCount();i++){
				// A property that is not a number throws NumberFormatException; the IDs added
				// before it remain in the returned list.
				ws_return.add(new Integer(soapObjectReceive.getProperty(i).toString()));
			}
		} catch (Exception e) {
			DLog.d(getClass().getSimpleName(),"GetLibraryIDByMemberID:The server return null object!");
			System.err.println("GetLibraryIDByMemberID:The server return null object!");
		}
		
		DLog.d(getClass().getSimpleName(),androidHttpTransport.requestDump);
		DLog.d(getClass().getSimpleName(),androidHttpTransport.responseDump);

		return ws_return;
	}
}
