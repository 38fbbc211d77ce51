/*
 * Asks the back-end delivery service for the download URL of one library item. Every method builds
 * a new MobileClientDelivery from the connect string and SOAP URI, and creates a ContentRequest
 * whose parameter entries always start with drmType. The request also carries the subscriber
 * number as user ID, the item ID and item type "FTD". The client's result is reduced to its URL
 * string. The variants differ in the extra parameter entries they send, whether they check the ID,
 * whether they pass a timeout, and what they return when the service gives no result.
 */
package com.gd.digi.music.play.db.util;

import com.gd.digi.music.play.ws.object.BasicRequest;
import com.gd.digi.music.play.ws.object.ContentRequest;
import com.gd.digi.music.play.ws.object.ContentRequestResult;
import com.gd.digi.music.play.ws.object.MobileClientDelivery;

import java.util.List;

/**
 * This class is used to get a URL when specific the ID of a merchandise
 */

public class MusicURL {
	/**
	 * Sends only the drmType entry and does not check the ID. A null result yields the literal
	 * string "Error" rather than null or an empty string, so callers must test for that text
	 * before treating the value as a URL.
	 */
	public static String getURL(String connectString_BackEnd, String wsSoapURI, int id, String msisdn) {
        MobileClientDelivery mClient = new MobileClientDelivery(connectString_BackEnd, wsSoapURI);

        ContentRequest request = new ContentRequest();
        BasicRequest.Parameters contentParas = new BasicRequest.Parameters();
        List<BasicRequest.Parameters.Entry> entries = contentParas.getEntry();
        BasicRequest.Parameters.Entry entry = new BasicRequest.Parameters.Entry();
        entry.setKey("drmType");
        entry.setValue("GDDRM2");
        entries.add(entry);
        request.setParameters(contentParas);
        request.setUserID(msisdn);
        request.setItemID(id);
        request.setItemType("FTD");
        request.setParameters(contentParas);

        ContentRequestResult result = mClient.requestLibraryItem(request);
        if(result != null){
            return result.getURL();
        } else {
            return "Error";
        }
	}

    /**
     * Returns "" without building a client or making any call when id is zero or negative; for
     * example, id 0 or -5 gives "". The trialCipher value is passed through unchanged as an entry,
     * even when it is null.
     */
    public static String requestLibraryItem(String connectString_BackEnd, String wsSoapURI, int id, String msisdn, String trialCipher) {
        String result = "";

        if(id > 0) {
            MobileClientDelivery mClient = new MobileClientDelivery(connectString_BackEnd, wsSoapURI);

            ContentRequest request = new ContentRequest();
            BasicRequest.Parameters contentParas = new BasicRequest.Parameters();
            List<BasicRequest.Parameters.Entry> entries = contentParas.getEntry();

            BasicRequest.Parameters.Entry drmTypeEntry = new BasicRequest.Parameters.Entry();
            drmTypeEntry.setKey("drmType");
            drmTypeEntry.setValue("GDDRM2");

            BasicRequest.Parameters.Entry trialCipherEntry = new BasicRequest.Parameters.Entry();
            trialCipherEntry.setKey("trialCipher");
            trialCipherEntry.setValue(trialCipher);

            BasicRequest.Parameters.Entry deviceTypeEntry = new BasicRequest.Parameters.Entry();
            deviceTypeEntry.setKey("deviceType");
            deviceTypeEntry.setValue("Android");

            // Entries go in as drmType, trialCipher, deviceType; the methods below keep the same
            // leading order.
            entries.add(drmTypeEntry);
            entries.add(trialCipherEntry);
            entries.add(deviceTypeEntry);

            request.setParameters(contentParas);
            request.setUserID(msisdn);
            request.setItemID(id);
            request.setItemType("FTD");
            request.setParameters(contentParas);

            ContentRequestResult requestResult = mClient.requestLibraryItem(request);
            // A null result leaves the empty string, unlike getURL, which returns "Error" in that
            // case.
            if (requestResult != null) {
                result = requestResult.getURL();
            }
        }

        return result;
    }

    /**
     * Same request as requestLibraryItem, but sent through the client's timeout call with the
     * given timeout value. The same "" returns apply for a non-positive ID or a null result.
     */
    public static String requestLibraryItemTimeout(String connectString_BackEnd, String wsSoapURI, int id, String msisdn, String trialCipher, int timeout) {
        String result = "";

        if(id > 0) {
            MobileClientDelivery mClient = new MobileClientDelivery(connectString_BackEnd, wsSoapURI);

            ContentRequest request = new ContentRequest();
            BasicRequest.Parameters contentParas = new BasicRequest.Parameters();
            List<BasicRequest.Parameters.Entry> entries = contentParas.getEntry();

            BasicRequest.Parameters.Entry drmTypeEntry = new BasicRequest.Parameters.Entry();
            drmTypeEntry.setKey("drmType");
            drmTypeEntry.setValue("GDDRM2");

            BasicRequest.Parameters.Entry trialCipherEntry = new BasicRequest.Parameters.Entry();
            trialCipherEntry.setKey("trialCipher");
            trialCipherEntry.setValue(trialCipher);

            BasicRequest.Parameters.Entry deviceTypeEntry = new BasicRequest.Parameters.Entry();
            deviceTypeEntry.setKey("deviceType");
            deviceTypeEntry.setValue("Android");

            entries.add(drmTypeEntry);
            entries.add(trialCipherEntry);
            entries.add(deviceTypeEntry);

            request.setParameters(contentParas);
            request.setUserID(msisdn);
            request.setItemID(id);
            request.setItemType("FTD");
            request.setParameters(contentParas);

            ContentRequestResult requestResult = mClient.requestLibraryItemTimeout(request, timeout);
            if (requestResult != null) {
                result = requestResult.getURL();
            }
        }

        return result;
    }

    /**
     * Adds a fourth entry, subItemType, carrying musicFileQuality after the three entries used by
     * requestLibraryItemTimeout. Validation and "" returns are the same.
     */
    public static String requestLibraryItemTimeoutByMusicFileQuality(String connectString_BackEnd, String wsSoapURI, int id, String msisdn, String trialCipher, int timeout, String musicFileQuality) {
        String result = "";

        if(id > 0) {
            MobileClientDelivery mClient = new MobileClientDelivery(connectString_BackEnd, wsSoapURI);

            ContentRequest request = new ContentRequest();
            BasicRequest.Parameters contentParas = new BasicRequest.Parameters();
            List<BasicRequest.Parameters.Entry> entries = contentParas.getEntry();

            BasicRequest.Parameters.Entry drmTypeEntry = new BasicRequest.Parameters.Entry();
            drmTypeEntry.setKey("drmType");
            drmTypeEntry.setValue("GDDRM2");

            BasicRequest.Parameters.Entry trialCipherEntry = new BasicRequest.Parameters.Entry();
            trialCipherEntry.setKey("trialCipher");
            trialCipherEntry.setValue(trialCipher);

            BasicRequest.Parameters.Entry deviceTypeEntry = new BasicRequest.Parameters.Entry();
            deviceTypeEntry.setKey("deviceType");
            deviceTypeEntry.setValue("Android");

            BasicRequest.Parameters.Entry subItemTypeEntry = new BasicRequest.Parameters.Entry();
            subItemTypeEntry.setKey("subItemType");
            subItemTypeEntry.setValue(musicFileQuality);

            entries.add(drmTypeEntry);
            entries.add(trialCipherEntry);
            entries.add(deviceTypeEntry);
            entries.add(subItemTypeEntry);

            request.setParameters(contentParas);
            request.setUserID(msisdn);
            request.setItemID(id);
            request.setItemType("FTD");
            request.setParameters(contentParas);

            // The timeout variant of the client call is used here too, so the quality-specific
            // request is also bounded by timeout.
            ContentRequestResult requestResult = mClient.requestLibraryItemTimeout(request, timeout);
            if (requestResult != null) {
                result = requestResult.getURL();
            }
        }

        return result;
    }
}
