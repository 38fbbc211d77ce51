/*
 * Calls the membership SOAP service's MemberInfoWS endpoint to look members up by MSISDN or by
 * member IDs, and to update a member record along with optional file data. Each method builds its
 * own AndroidHttpTransport, request SoapObject and envelope, so calls share no state. Replies
 * become MemberInfo objects through WSBinder, and the outgoing record is packed through WSRpc.
 * Every exception is caught and logged, so callers get null, an empty list or false instead.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.play.ws.service.MemberInfoService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class MemberInfoWS implements MemberInfoService {

	@Override
	public MemberInfo getMemberInfoByMSISDN(String MSISDN) {
		// Stays null if the call or parsing fails, so callers must check for null before use.
		MemberInfo objMemberInfo = null;
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberInfoWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "getMemberInfoByMSISDN");
		request.addProperty("MSISDN", MSISDN);
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
				
		try {
			// The call fills envelope.bodyIn with the parsed reply; a body that is not a
			// SoapObject fails the cast and lands in the catch below.
			ht.call("getMemberInfoByMSISDN", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			// The reply wrapper holds the single member record as its first child, which replaces
			// the wrapper before binding.
			result = (SoapObject) result.getProperty(0);
			objMemberInfo = new MemberInfo();
			WSBinder.bindMemberInfo(objMemberInfo, result);			
		} catch (Exception e) {
			System.err.println("GetMemberInfoByMSISDN:The server return null object!");
		}
		// Both dumps are logged after the try, so they appear whether the call succeeded or
		// failed.
		DLog.e("getMemberInfoByMSISDN", ht.requestDump);
		DLog.e("getMemberInfoByMSISDN", ht.responseDump);
		return objMemberInfo;
	}

	@Override
	public List<MemberInfo> getMemberInfoByMemberID(List<Integer> memberIdList) {
		List<MemberInfo> retList = new ArrayList<MemberInfo>();
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberInfoWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "getMemberInfoByMemberID");
		// One memberID element is added per list entry, in list order; IDs [3, 7] give two
		// memberID properties. If WSHelper.isSet rejects the list, the request goes out with no
		// IDs.
		if (WSHelper.isSet(memberIdList)) {
			for (int i = 0; i < memberIdList.size(); i++) {
				request.addProperty("memberID", memberIdList.get(i));
			}
		}
	
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		
		try {		
			ht.call("getMemberInfoByMemberID", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			// Each child of the reply body is one member record, so the list size follows the
			// reply, not the number of IDs sent.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject ob = (SoapObject) result.getProperty(i);
				MemberInfo objMemberInfo = new MemberInfo();
				WSBinder.bindMemberInfo(objMemberInfo, ob);
				retList.add(objMemberInfo);
			}
			
		} catch (Exception e) {
			System.err.println("GetMemberInfoByMemberID:The server return null object!");
		}
		return retList;
	}

	@Override
	public Boolean updateMemberInfo(MemberInfo objMemberInfo, List<String> fileObjectList, int bufferSize,
			String fileExtension) {
		Log.i("updateMemberInfo", "requst come in");
		// Stays false when the call throws.
		Boolean retValue = new Boolean(false);
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberInfoWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "updateMemberInfo");
		SoapObject objMember = new SoapObject("http://ws.membership.vendor.example/", "memberInfo");
		// WSRpc.rpcMemberInfo receives the caller's record and the empty memberInfo SoapObject
		// before that object is nested in the request.
		WSRpc.rpcMemberInfo(objMemberInfo, objMember);
		
		request.addProperty("memberInfo", objMember);
		if (WSHelper.isSet(fileObjectList)) {
			for (int i = 0; i < fileObjectList.size(); i++) {
				request.addProperty("fileObject", fileObjectList.get(i));			
			}
		}
	
		request.addProperty("bufferSize", bufferSize);
		request.addProperty("fileExtension", fileExtension);
		
		
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
				
		Log.i("updateMemberInfo", "ht.debug -- " + ht.debug) ;
		Log.i("updateMemberInfo", "requst body - " + request);
		Log.i("updateMemberInfo", "envelope - " + envelope);
		
		try {
			ht.call("updateMemberInfo", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			Log.i("updateMemberInfo", "requst body - " + envelope.bodyIn);
			// Boolean(String) is true only for the text "true" in any letter case, so a reply of
			// "TRUE" gives true, while "1" or "ok" gives false.
			retValue = new Boolean(result.getProperty(0).toString());
			
		} catch (Exception e) {
			Log.i("updateMemberInfo ERR", "" + e.getMessage());
			Log.i("updateMemberInfo", "" + ht.requestDump);
			System.err.println("UpdateMemberInfo:The server return null object! -- " + e.getMessage());
		}

		return retValue;
	}

}
