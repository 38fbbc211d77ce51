/*
 * Filtered playlist queries built on BasicWS. The constructor points the inherited client at the
 * base URL plus "PlayListWS". Each method builds a GDSoap request and appends a filter element,
 * which WSSoap.createSoapFilterInfo makes from the FilterInfo's item types, sub-item types and
 * subscription plan IDs. The request is sent through callWS, and each reply property is mapped
 * with WSBinder.bindPlayList. Exceptions from the call or from binding are logged under the class
 * name, and the method returns whatever it had built, which is null if no reply arrived.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.PlayList;

import java.util.ArrayList;
import java.util.List;

public class PlayListWS2 extends BasicWS {
	
	/**
	 * The suffix is joined without a separator, so the base URL must already end where
	 * "PlayListWS" can follow, for example with "/".
	 */
	public PlayListWS2(String webServieBaseUrl, String nameSpace){
		super(webServieBaseUrl + "PlayListWS", nameSpace);
	}
	
	public List<PlayList> getSharedPlayListByCategoryFiltered(List<String> categories, Integer offset, Integer length, FilterInfo filterInfo) {
		String METHOD_NAME = "getSharedPlayListByCategoryFiltered";
		GDSoap soap = new GDSoap();
		for(String info : categories){
			soap.addProperty("category", info);
		}
		
		// intValue() runs before the try. A null offset or length, a null categories list or a
		// null filterInfo therefore throws NullPointerException to the caller.
		soap.addProperty("offset", offset.intValue());
		soap.addProperty("length", length.intValue());
		soap.addProperty(WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), filterInfo.getSubItemTypeList(), filterInfo.getSubscriptionPlanIDs()));
		List<PlayList> playlists = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, soap);
			// A null response returns null and a response without properties returns an empty
			// list. Otherwise the list holds one PlayList per property, in reply order.
			if(response != null)
			{
				playlists = new ArrayList<PlayList>();
				if(response.getProperties() != null){
					for(GDSoapProperty property : response.getProperties()){
						playlists.add(WSBinder.bindPlayList(property));
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getSharedPlayListByCategoryFiltered: The server return null object!");
		}
		return playlists;
	}
	
	public List<PlayList> getSharedPlayListByArtistIDFiltered(String languageType, List<Integer> artistIDs, int offset, int length, FilterInfo filterInfo){
		String METHOD_NAME = "getSharedPlayListByArtistIDFiltered";
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		for(Integer id : artistIDs){
			// A null ID in artistIDs fails the unboxing here, outside the try.
			soap.addProperty("artistID", id.intValue());
		}
		
		soap.addProperty("offset", offset);
		soap.addProperty("length", length);
		soap.addProperty(WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), filterInfo.getSubItemTypeList(), filterInfo.getSubscriptionPlanIDs()));
		
		List<PlayList> playlists = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, soap);
			if(response != null)
			{
				playlists = new ArrayList<PlayList>();
				if(response.getProperties() != null){
					for(GDSoapProperty property : response.getProperties()){
						playlists.add(WSBinder.bindPlayList(property));
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getSharedPlayListByArtistIDFiltered: The server return null object!");
		}
		return playlists;
	}
	
	public List<PlayList> searchSharedPlayListFiltered(String searchTxt, Integer offset, Integer length, FilterInfo filterInfo){
		String METHOD_NAME = "searchSharedPlayListFiltered";
		
		GDSoap soap = new GDSoap();
		soap.addProperty("searchTxt",searchTxt);
		soap.addProperty("offset", offset.intValue());
		soap.addProperty("length",length.intValue());
		soap.addProperty(WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), filterInfo.getSubItemTypeList(), filterInfo.getSubscriptionPlanIDs()));
		
		List<PlayList> playlists = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, soap);
			if(response != null)
			{
				playlists = new ArrayList<PlayList>();
				if(response.getProperties() != null){
					for(GDSoapProperty property : response.getProperties()){
						playlists.add(WSBinder.bindPlayList(property));
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "searchSharedPlayListFiltered: The server return null object!");
		}
		return playlists;
	}
	
	public PlayList getPlayListFiltered(int playList, FilterInfo filterInfo){
		String METHOD_NAME = "getPlayListFiltered";
		GDSoap soap = new GDSoap();
		soap.addProperty("playList", playList);
		soap.addProperty(WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), filterInfo.getSubItemTypeList(), filterInfo.getSubscriptionPlanIDs()));
		
		PlayList obj = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, soap);

			// With several properties each one overwrites obj, so the last bound playlist is
			// returned. With none, or with a null response, the result is null.
			if(response!=null && response.getProperties() != null){
				for(GDSoapProperty property : response.getProperties()){
					obj = WSBinder.bindPlayList(property);
				}
			}
			
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getPlayListFiltered: The server return null object!");
		}
		
		return obj;
	}

}
