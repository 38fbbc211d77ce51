/*
 * Library operations built on BasicWS: requests are GDSoap property sets sent to connectString +
 * "LibraryWS", and results are read from the response properties as ints. Failures are logged and
 * swallowed.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class LibraryWS2 extends BasicWS {

	public LibraryWS2(String connectString, String nameSpace) {
		super(connectString+"LibraryWS",nameSpace);
	}
	
	/**
	 * Returns null on no response or failure and an empty list when there are no properties;
	 * otherwise it returns one int per property, in response order.
	 */
	public List<Integer> getLibraryIDByMemberID(String menberID, int offset,int length) 
	{
		List<Integer> ws_return = null;
		GDSoap soap = new GDSoap();

		soap.addProperty("memberID", menberID);
		soap.addProperty("offset", offset);
		soap.addProperty("length", length);
		try {
			soap = super.callWS("getLibraryIDByMemberID", soap);
			if(soap!=null){
				ws_return = new ArrayList<Integer>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return.add(property.getIntValue());
					}
				}
			}
		} catch (Exception e) {
			DLog.e(this.getClass().getSimpleName(),"getLibraryIDByMemberID: The server return null object!");
		}
		return ws_return;

	}
	
	/**
	 * Wraps the library fields in one element named library and returns the int of the last
	 * response property, or null if there is none or the call fails.
	 */
	public Integer createLibrary(String memberID, String libraryCode
			, String name, int rank, String type)
	{
		Integer ws_return = null;
		GDSoap soap = new GDSoap();
		
		GDSoapProperty propLibrary = new GDSoapProperty();
		propLibrary.setName("library");
		propLibrary.addProperty("memberID", memberID);
		propLibrary.addProperty("libraryCode", libraryCode);
		propLibrary.addProperty("name", name);
		propLibrary.addProperty("rank", rank);
		propLibrary.addProperty("type", type);
		
		soap.addProperty(propLibrary);
		try {
			soap = super.callWS("createLibrary", soap);
			if(soap!=null){
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return = property.getIntValue();
					}
				}
			}
		} catch (Exception e) {
			DLog.e(this.getClass().getSimpleName(),"createLibrary: The server return null object!");
		}
		return ws_return;
	}
}
