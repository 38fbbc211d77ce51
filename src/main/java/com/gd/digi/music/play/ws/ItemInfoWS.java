/*
 * Wraps the item-info SOAP operations: each public method fills a GDSoap request with named
 * properties, sends it through the inherited callWS under the operation name, and turns each
 * returned property into an ItemInfo with WSBinder.bindItemInfo. Lists such as sub-item types and
 * item IDs are sent as one repeated element per entry under the same name. Most list methods
 * return null when callWS returns null or throws, because the exception is logged and swallowed.
 * They return an empty list when the response has no properties. If binding fails partway, the
 * list filled so far is returned.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemInfoWS extends BasicWS {

	public ItemInfoWS(String connectingString, String nameSpace) 
	{
		// The service name is appended with no separator, so connectingString must already end
		// with the one the URL needs; a base ending in "/" becomes base + "ItemInfoWS".
		super(connectingString+"ItemInfoWS", nameSpace);
	}
	/**
	 * Fetches one page of an album's items, limited to the given sub-item types and to what the
	 * subscription-plan filter allows.
	 */
	public List<ItemInfo> getAlbumItemBySubItemTypeFilteredPaged(
			String languageType, 
			int albumID, 
			List<String> subItemTypes, 
			int[] subscriptionPlanIDs,
			int offset, 
			int length) 
	{

		List<ItemInfo> ws_return = null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		soap.addProperty("albumID", albumID);
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		
		// subItemTypes must not be null, or size() throws before any call is made; an empty list
		// sends no subItemType element at all.
		for(int i=0;i<subItemTypes.size(); i++) {
			soap.addProperty("subItemType", subItemTypes.get(i));
		}
		// Only the plan IDs go into the filter here; the sub-item types travel as top-level
		// properties instead.
		GDSoapProperty filterInfo = WSSoap.createSoapFilterInfo( subscriptionPlanIDs );
		soap.addProperty( filterInfo );
		try {
			// The request object is replaced by the response, so the request properties are no
			// longer reachable after this line.
			soap = super.callWS("getAlbumItemBySubItemTypeFilteredPaged", soap);
			if(soap!=null){
				// The list is created only once a response exists, which is what makes a null
				// result mean no response and an empty list mean a response without properties.
				ws_return = new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return.add(WSBinder.bindItemInfo(property));
					}
				}
			}
		} catch (Exception e) {
			DLog.e(getClass().getSimpleName(),"getAlbumItemBySubItemTypeFilteredPaged: The server return null object!");
		}

		return ws_return;
	}
	
	/**
	 * Searches items by text; sortByAttribute is sent under the wire name attributeType, not under
	 * its parameter name.
	 */
	public List<ItemInfo> searchItemBySubItemTypeFilteredPaged(
			String languageType, 
			String sortByAttribute,
			List<String> subItemTypeList, 
			String searchTxt, 
			int [] subscriptionPlanIDs,
			int offset, 
			int length) 
	{

		List<ItemInfo> ws_return = null;
		
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		soap.addProperty("searchTxt", searchTxt);
		soap.addProperty("attributeType", sortByAttribute);
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		
		// subItemTypeList must not be null; each entry adds its own subItemType element.
		for(int i=0;i<subItemTypeList.size(); i++) {
			soap.addProperty("subItemType", subItemTypeList.get(i));
		}
		
		GDSoapProperty filterInfo = WSSoap.createSoapFilterInfo( subscriptionPlanIDs );
		soap.addProperty( filterInfo );
		try {
			soap = super.callWS("searchItemBySubItemTypeFilteredPaged", soap);
			if(soap!=null){
				ws_return = new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return.add(WSBinder.bindItemInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"searchItemBySubItemTypeFilteredPaged: The server return null object!");
		}

		return ws_return;
	}
	public List<ItemInfo> getTopItemByArtistRegionFiltered(
			String languageType, 
			List<String> artistRegions,
			List<String> itemTypeList, 
			List<String> subItemTypeList, 
			int[] subscriptionPlanIDs,
			int offset, 
			int length) 
	{

		List<ItemInfo> ws_return = null;
		
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		
		// Regions are optional: a null or empty list sends no lArtistRegion element rather than an
		// empty one.
		if( artistRegions != null && !artistRegions.isEmpty() ){
			for( String ar : artistRegions )
				soap.addProperty( "lArtistRegion", ar );
		}
		
		// Unlike the album and search calls, item types and sub-item types go inside the filter
		// element together with the plan IDs.
		GDSoapProperty filterInfo = WSSoap.createSoapFilterInfo(itemTypeList, subItemTypeList, subscriptionPlanIDs);
		
		soap.addProperty( filterInfo  );
		try {
			soap = super.callWS("getTopItemByArtistRegionFiltered", soap);
			if(soap!=null){
				ws_return = new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return.add(WSBinder.bindItemInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getTopItemByArtistRegionFiltered: The server return null object!");
		}

		return ws_return;
	}
	/**
	 * filterInfo must not be null, because its getters are called unconditionally while the
	 * request is built.
	 */
	public List<ItemInfo> getArtistItemByItemTypeFilteredPaged(
			String languageType, 
			int artistID,
			String itemType,
			int offset, 
			int length,
			FilterInfo filterInfo) 
	{
		List<ItemInfo> ws_return = null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		soap.addProperty("artistID",artistID);
		soap.addProperty("itemType",itemType);
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		
		GDSoapProperty fi = WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), 
				filterInfo.getSubItemTypeList(), 
				filterInfo.getSubscriptionPlanIDs());
		
		soap.addProperty( fi  );
		
		try {
			soap = super.callWS("getArtistItemByItemTypeFilteredPaged", soap);
			if(soap!=null){
				ws_return = new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ws_return.add(WSBinder.bindItemInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getTopItemByArtistRegionFiltered: The server return null object!");
		}
		
		return ws_return;
	}
	
	/**
	 * Integer-ID overload: sends no offset or length, so paging is left to the server.
	 */
	public ArrayList<ItemInfo> getItemInfoList(
			String languageType,
			ArrayList<Integer> itemIDList)
	{
		ArrayList<ItemInfo> itemInfoList = null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		Integer i;
		// A null Integer in the list throws NullPointerException on intValue(), outside the try,
		// so it reaches the caller.
		for(Iterator<Integer> it=itemIDList.iterator();it.hasNext();){
			i = it.next();
			soap.addProperty("itemID",i.intValue());
		}
		try {
			soap = super.callWS("getItemInfoList", soap);
			if(soap!=null){
				itemInfoList=new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						itemInfoList.add(WSBinder.bindItemInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getItemInfo: The server return null object!");
		}
		return itemInfoList;
	}

	/**
	 * String-ID overload: a null list returns null at once, and offset 0 with length equal to the
	 * list size asks for every ID in one page, e.g. 3 IDs give offset 0, length 3.
	 */
	public ArrayList<ItemInfo> getItemInfoList(ArrayList<String> itemIdList, String languageType)
	{
		ArrayList<ItemInfo> itemInfoList = null;
		if(itemIdList==null) return null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		for(String itemID: itemIdList){
			soap.addProperty("itemID",itemID);
		}
		soap.addProperty("offset",0);
		soap.addProperty("length",itemIdList.size());
		try {
			soap = super.callWS("getItemInfoList", soap);

			if(soap!=null){
				itemInfoList=new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						// A single null property drops the whole result and returns null, not the
						// items bound so far.
						if(property==null){
							return null;
						}
						ItemInfo itemInfo=WSBinder.bindItemInfo(property);
						itemInfoList.add(itemInfo);
					}
				}
			}else{
				itemInfoList=null;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getItemInfo: The server return null object!");
		}
		return itemInfoList;
	}
	
	/**
	 * Only the last returned property is kept, since each loop pass overwrites itemInfo; the
	 * result is null when there is no response or no properties.
	 */
	public ItemInfo getItemInfo(String languageType, int itemID)
	{
		ItemInfo itemInfo=null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		soap.addProperty("itemID",itemID);
		try {
			soap = super.callWS("getItemInfo", soap);
			if(soap!=null){
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						itemInfo=WSBinder.bindItemInfo(property);
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getItemInfo: The server return null object!");
		}
		return itemInfo;
	}
	
	/**
	 * Works like the String-ID getItemInfoList, but calls getItemInfoListFiltered and adds a
	 * filter element; filterInfo must not be null.
	 */
	public ArrayList<ItemInfo> getItemInfoFiltered(String languageType, ArrayList<String> itemIdList, FilterInfo filterInfo)
	{
		if(itemIdList==null) return null;
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		
		for(String itemID: itemIdList){
			soap.addProperty("itemID",itemID);
		}
		soap.addProperty("offset",0);
		soap.addProperty("length",itemIdList.size());
		soap.addProperty(WSSoap.createSoapFilterInfo(filterInfo.getItemTypeList(), filterInfo.getSubItemTypeList(), filterInfo.getSubscriptionPlanIDs()));
		
		ArrayList<ItemInfo> itemInfoList = null;
		try {
			soap = super.callWS("getItemInfoListFiltered", soap);

			if(soap!=null){
				itemInfoList=new ArrayList<ItemInfo>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						if(property==null){
							return null;
						}
						ItemInfo itemInfo=WSBinder.bindItemInfo(property);
						itemInfoList.add(itemInfo);
					}
				}
			}else{
				itemInfoList=null;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getItemInfo: The server return null object!");
		}
		return itemInfoList;
	}
}
