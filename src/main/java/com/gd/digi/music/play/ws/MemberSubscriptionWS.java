/*
 * Talks to the membership SOAP service's MemberSubscriptionWS endpoint to fetch a member's
 * subscriptions, either all of them or filtered by plan IDs and a status string. It also asks the
 * server to deduct a member's IMEI count. Each method builds its own transport, request and
 * envelope, sends them with ht.call and reads envelope.bodyIn. Subscription replies are bound into
 * MemberSubscription objects one child at a time through WSBinder. Failures are caught and leave
 * an empty list or false.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.MemberSubscription;
import com.gd.digi.music.play.ws.service.MemberSubscriptionService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class MemberSubscriptionWS implements MemberSubscriptionService {

	@Override
	public List<MemberSubscription> getMemberSubscriptionByMemberID(int memberID) {
		// Returned empty when the call fails; if binding throws partway through, the entries
		// already added stay in the list.
		List<MemberSubscription> retList = new ArrayList<MemberSubscription>();
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberSubscriptionWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "getMemberSubscriptionByMemberID");
		request.addProperty("memberID", memberID);
		
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
				
	
		try {		
			ht.call("getMemberSubscriptionByMemberID", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			// Each child property of the reply body is one subscription record.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject ob = (SoapObject) result.getProperty(i);
				MemberSubscription obj = new MemberSubscription();
				WSBinder.bindMemberSubscription(obj, ob);
				retList.add(obj);
			}
			
		} catch (Exception e) {
			System.err.println("GetMemberSubscriptionByMemberID:The server return null object!");
		}

		return retList;
	}

	@Override
	public List<MemberSubscription> getMemberSubscriptionByPlanIdListWithStatus(
			int memberID, List<Integer> SubscriptionPlanIdList,
			String StatusList) {
		List<MemberSubscription> retList = new ArrayList<MemberSubscription>();
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberSubscriptionWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "getMemberSubscriptionByPlanIdListWithStatus");
		request.addProperty("memberID", memberID);
		// The status filter is sent as one string exactly as given, while the plan IDs below go
		// out as repeated elements.
		request.addProperty("status", StatusList);
		
		// Adds one subscriptionPlanIdList element per plan ID in list order; for example, plans
		// [10, 12] give two elements.
		for (int i = 0; i < SubscriptionPlanIdList.size(); i++) {
			request.addProperty("subscriptionPlanIdList", SubscriptionPlanIdList.get(i));
		} 
		
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
				
	
		try {		
			ht.call("getMemberSubscriptionByPlanIdListWithStatus", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject ob = (SoapObject) result.getProperty(i);
				MemberSubscription obj = new MemberSubscription();
				WSBinder.bindMemberSubscription(obj, ob);
				retList.add(obj);
			}
			
		} catch (Exception e) {
			System.err.println("GetMemberSubscriptionByMemberID:The server return null object!");
		}

		return retList;
	}

	@Override
	public boolean deductIMEICount(int memberID,
			Integer subscriptionPlanId) {
		Boolean retValue = new Boolean(false);
		AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_Membership() + "MemberSubscriptionWS");
		ht.debug = WSHelper.debug;
		ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// set the request
		SoapObject request = new SoapObject("http://ws.membership.vendor.example/", "deductIMEICount");
		request.addProperty("memberID", memberID);
		// A null plan ID leaves the property out of the request entirely, so the server receives
		// only memberID.
		if (subscriptionPlanId != null) {
			request.addProperty("subscriptionPlanId", subscriptionPlanId);	
		}
		
		// create the envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		
		try {		
			ht.call("deductIMEICount", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			// Boolean(String) gives true only for the text "true" in any letter case, and any
			// other reply text yields false. The Boolean is then unboxed to the primitive return
			// value.
			retValue = new Boolean(result.getProperty(0).toString());	
			
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("DeductIMEICount server return null object!");
		}

		return retValue;
	}


}
