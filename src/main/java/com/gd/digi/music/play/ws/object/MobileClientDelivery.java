/*
 * Builds SOAP messages that ask the service for a library item and turns the reply into a
 * ContentRequestResult. Each public method puts the request's item ID, item type and user ID into
 * a "libraryRequest" property, adds an optional "parameters" block through fillParameters, and
 * passes the message to the inherited callWS. Exceptions are logged and swallowed. A null return
 * therefore means one of three things: an exception, a null reply, or a reply with no property
 * list.
 */
package com.gd.digi.music.play.ws.object;

import android.util.Log;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;
import com.gd.digi.music.play.ws.WSHelper;

import java.util.List;

/**
 * Mobile Client Service
 */
public class MobileClientDelivery extends BasicWS {
	/**
	 * The service name is the folder name with "MobileClientDelivery" appended directly, so "ws/"
	 * gives "ws/MobileClientDelivery"; no separator is inserted, so foldername must already end
	 * with one if it needs one.
	 */
	public MobileClientDelivery(String foldername, String swfurl) {
		super(foldername + "MobileClientDelivery", swfurl);
	}

	/**
	 * Requests a DRM-free copy of a library item for the given telco.
	 * 
	 * @param request the content request
	 * @param telco the telco name
	 * @return the request result, or null on failure
	 */
	public ContentRequestResult requestDRMFreeItem(ContentRequest request,String telco) {
		GDSoap gdmSOAP = new GDSoap();
		ContentRequestResult ret = null;
		GDSoapProperty extItem = new GDSoapProperty();
		extItem.setName("libraryRequest");
		extItem.addProperty("itemID", request.getItemID());
		extItem.addProperty("itemType", request.getItemType());
		extItem.addProperty("userID", request.getUserID());
		fillParameters(extItem, request);
		gdmSOAP.addProperty(extItem);
		// The telco goes in as a top-level property next to libraryRequest, not inside it.
		gdmSOAP.addProperty("telco", telco);
		try {
			GDSoap gdmSOAPResp = this.callWS("requestDRMFreeItem", gdmSOAP);
			if (gdmSOAPResp != null && gdmSOAPResp.getProperties() != null) {
				ret = new ContentRequestResult();
				// Each reply property overwrites both fields, so with several properties the
				// result keeps the last one's transactionID and URL; an empty property list gives
				// a non-null result with both fields null.
				for (GDSoapProperty rlp : gdmSOAPResp.getProperties()) {
					ret.setTransactionID(rlp.getStringProperty("transactionID"));
					ret.setURL(rlp.getStringProperty("URL"));
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Exception caught", e);
		}
		return ret;
	}

	/**
	 * Adds a "parameters" child holding one "entry" per parameter only when the request has
	 * parameters. Key and value are each added only if WSHelper.isSet accepts them, so an entry
	 * can be sent with no children, and an empty entry list still produces an empty "parameters"
	 * element.
	 */
	private void fillParameters(GDSoapProperty extItem, ContentRequest request) {
		if ( request.getParameters() != null ) {
			GDSoapProperty extRequestItem = new GDSoapProperty();
			extRequestItem.setName("parameters");
			List<BasicRequest.Parameters.Entry> entries = request.getParameters().getEntry();
			for ( int i = 0; i < entries.size(); i++ ) {
				GDSoapProperty extPItem = new GDSoapProperty();
				extPItem.setName("entry");
				if ( WSHelper.isSet(entries.get(i).getKey()) ) {
					extPItem.addProperty("key", entries.get(i).getKey());
				}
				if ( WSHelper.isSet(entries.get(i).getValue()) ) {
					extPItem.addProperty("value", entries.get(i).getValue());
				}
				extRequestItem.addProperty(extPItem);
			}
			extItem.addProperty(extRequestItem);
		}
	}
	
	/**
	 * Sends the same libraryRequest as requestDRMFreeItem, but without a telco property and to the
	 * "requestLibraryItem" operation.
	 */
	public ContentRequestResult requestLibraryItem(ContentRequest request) {
		GDSoap gdmSOAP = new GDSoap();
		ContentRequestResult ret = null;

		GDSoapProperty extItem = new GDSoapProperty();
		extItem.setName("libraryRequest");
		extItem.addProperty("itemID", request.getItemID());
		extItem.addProperty("itemType", request.getItemType());
		extItem.addProperty("userID", request.getUserID());
		fillParameters(extItem, request);
		gdmSOAP.addProperty(extItem);

		try {
			GDSoap gdmSOAPResp = this.callWS("requestLibraryItem", gdmSOAP);
			if (gdmSOAPResp != null && gdmSOAPResp.getProperties() != null) {
				ret = new ContentRequestResult();
				for (GDSoapProperty rlp : gdmSOAPResp.getProperties()) {
					ret.setTransactionID(rlp.getStringProperty("transactionID"));
					ret.setURL(rlp.getStringProperty("URL"));
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Exception caught", e);
		}
		return ret;
	}

	/**
	 * Identical to requestLibraryItem except that timeout is handed to the callWS overload, which
	 * decides how it is applied.
	 */
	public ContentRequestResult requestLibraryItemTimeout(ContentRequest request, int timeout) {
		GDSoap gdmSOAP = new GDSoap();
		ContentRequestResult ret = null;

		GDSoapProperty extItem = new GDSoapProperty();
		extItem.setName("libraryRequest");
		extItem.addProperty("itemID", request.getItemID());
		extItem.addProperty("itemType", request.getItemType());
		extItem.addProperty("userID", request.getUserID());
		fillParameters(extItem, request);
		gdmSOAP.addProperty(extItem);

		try {
			GDSoap gdmSOAPResp = this.callWS("requestLibraryItem", gdmSOAP, timeout);
			if (gdmSOAPResp != null && gdmSOAPResp.getProperties() != null) {
				ret = new ContentRequestResult();
				for (GDSoapProperty rlp : gdmSOAPResp.getProperties()) {
					ret.setTransactionID(rlp.getStringProperty("transactionID"));
					ret.setURL(rlp.getStringProperty("URL"));
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Exception caught", e);
		}
		return ret;
	}
}
