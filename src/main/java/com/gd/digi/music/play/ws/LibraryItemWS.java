/*
 * Client for the library-item SOAP operations: reads go through bindLibraryItem, which maps each
 * response property to a LibraryItem by field name, and play-count updates go through
 * createSoapLibraryItem, which writes only the fields WSHelper.isSet accepts. The list reads
 * return null when callWS returns null or throws, and an empty list when the response has no
 * properties. The update returns false in those cases.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.object.LibraryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LibraryItemWS extends BasicWS {

	public LibraryItemWS(String connectString,String nameSpace) {
		super(connectString+"LibraryItemWS",nameSpace);
	}
	
	/**
	 * Returns the item bound from the last response property, or null when there is no response,
	 * no properties, or the call throws.
	 */
	public LibraryItem getLibraryItem(int libraryID, int itemID){
		
		GDSoap soap = new GDSoap();
		
		soap.addProperty("libraryID", libraryID);
		soap.addProperty("itemID", itemID);

		LibraryItem ret=null;
		
		try {
			soap = super.callWS("getLibraryItem", soap);
			if(soap!=null){
				if(soap.getProperties()!=null){
					for(GDSoapProperty property: soap.getProperties()){
						ret=bindLibraryItem(property);
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getLibraryItem: The server return null object!");
		}
		
		return ret;
	}
	
	/**
	 * @param libraryIDs Collection<Integer>
	 * @param offset int
	 * @param length int
	 * @return java.util.List<LibraryItem>
	 */
	public java.util.List<LibraryItem> getWebDownloadedLibraryItemByLibraryID(
			Collection<Integer> libraryIDs,	int offset, int length)
	{
		java.util.List<LibraryItem> ret= null;
		GDSoap soap = new GDSoap();
		
		// Each ID is unboxed to int, so a null element throws NullPointerException here, outside
		// the try.
		for(int id:libraryIDs){
			soap.addProperty("libraryID", id);
		}
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		try {
			soap = super.callWS("getWebDownloadedLibraryItemByLibraryID", soap);
			if(soap!=null){
				ret=new ArrayList<LibraryItem>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ret.add(bindLibraryItem(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getWebDownloadedLibraryItemByLibraryID: The server return null object!");
		}
		
		return ret;
	}
	/**
	 * Convenience call for one library that asks for offset 1 and length 100 through the paged
	 * overload.
	 */
	public java.util.List<LibraryItem> getWebDownloadedLibraryItemByLibraryID(Integer libraryID){
		java.util.List<Integer> libraryIDs=new ArrayList<Integer>();
		libraryIDs.add(libraryID);
		return getWebDownloadedLibraryItemByLibraryID(libraryIDs,1,100);
	}
	/**
	 * @param libraryID int
	 * @param isDownload boolean
	 * @param offset int
	 * @param length int
	 * @return java.util.List<LibraryItem>
	 */
	public java.util.List<LibraryItem> getMobileClientItemByLibraryID(
			int libraryID,
			boolean isDownload,
			int offset,
			int length)
	{
		java.util.List<LibraryItem> ret= null;
		GDSoap soap = new GDSoap();
		
		soap.addProperty("libraryID", libraryID);
		// The boolean is sent under the name downloadStatus.
		soap.addProperty("downloadStatus", isDownload);
		soap.addProperty("offset",offset);
		soap.addProperty("length",length);
		try {
			soap = super.callWS("getMobileClientItemByLibraryID", soap);
			if(soap!=null){
				ret=new ArrayList<LibraryItem>();
				if(soap.getProperties()!=null){
					for(GDSoapProperty property : soap.getProperties()){
						ret.add(bindLibraryItem(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"getMobileClientItemByLibraryID: The server return null object!");
		}
		
		return ret;
	}

	/**
	 * @param libraryItems Collection<LibraryItem>
	 * @return Boolean
	 */
	public Boolean updateLibraryItemTotalPlay(Collection<LibraryItem> libraryItems)
	{
		// Stays false unless a response property exists; otherwise it takes the boolean of the
		// last property.
		Boolean ret= new Boolean(false);
		GDSoap soap = new GDSoap();
		for(LibraryItem item:libraryItems){
			GDSoapProperty property = createSoapLibraryItem(item);
			// Every item is added as its own element named libraryItem, because
			// createSoapLibraryItem leaves the name unset.
			property.setName("libraryItem");
			soap.addProperty(property);
		}
		
		try {
			soap = super.callWS("updateLibraryItemTotalPlay", soap);
			if(soap!=null){
				if(soap.getProperties()!=null){
					for(GDSoapProperty property: soap.getProperties()){
						ret=property.getBooleanValue();
					}
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(),"updateLibraryItemTotalPlay: The server return null object!");
		}
		return ret;
	}
	
	/**
	 * Copies each field by its response name. Pagination is optional: any exception while binding
	 * it is swallowed, so a response without it still yields an item with pagination unset.
	 */
	private static LibraryItem bindLibraryItem(GDSoapProperty property)
	{
		LibraryItem wrapper = new LibraryItem();
		wrapper.setCreateDate(property.getDateProperty("createDate"));
		wrapper.setDownloadLimitCount(property.getIntProperty("downloadLimitCount"));
		wrapper.setItemID(property.getIntProperty("itemID"));
		wrapper.setLastDownloadDate(property.getDateProperty("lastDownloadDate"));
		wrapper.setLastPlayDate(property.getDateProperty("lastPlayDate"));
		wrapper.setLibraryID(property.getIntProperty("libraryID"));
		wrapper.setModifyDate(property.getDateProperty("modifyDate"));
		wrapper.setRate(property.getIntProperty("rate"));
		wrapper.setTotalPlay(property.getIntProperty("totalPlay"));
		wrapper.setWebDownloadLimitCount(property.getIntProperty("webDownloadLimitCount"));
		wrapper.setWebLastDownloadDate(property.getDateProperty("webLastDownloadDate"));
		try{
			wrapper.setPagination(WSBinder.bindPagination(property.getProperty("pagination")));
		}catch(Exception e){}
		return wrapper;
	}
	
	/**
	 * Only fields that pass WSHelper.isSet are written, so unset values are left out of the
	 * request instead of being sent as defaults.
	 */
	private static GDSoapProperty createSoapLibraryItem(LibraryItem libraryItem)
	{
		GDSoapProperty object = new GDSoapProperty();
		
		if(WSHelper.isSet(libraryItem.getCreateDate())){
		    object.addProperty("createDate", libraryItem.getCreateDate());
		}
		if(WSHelper.isSet(libraryItem.getDownloadLimitCount())){
		    object.addProperty("downloadLimitCount", libraryItem.getDownloadLimitCount());
		}
		if(WSHelper.isSet(libraryItem.getItemID())){
		    object.addProperty("itemID", libraryItem.getItemID());
		}
		if(WSHelper.isSet(libraryItem.getLastDownloadDate())){
		    object.addProperty("lastDownloadDate", libraryItem.getLastDownloadDate());
		}
		if(WSHelper.isSet(libraryItem.getLastPlayDate())){
		    object.addProperty("lastPlayDate", libraryItem.getLastPlayDate());
		}
		if(WSHelper.isSet(libraryItem.getLibraryID())){
		    object.addProperty("libraryID", libraryItem.getLibraryID());
		}
		if(WSHelper.isSet(libraryItem.getModifyDate())){
		    object.addProperty("modifyDate", libraryItem.getModifyDate());
		}
		if(WSHelper.isSet(libraryItem.getRate())){
		    object.addProperty("rate", libraryItem.getRate());
		}
		if(WSHelper.isSet(libraryItem.getTotalPlay())){
		    object.addProperty("totalPlay", libraryItem.getTotalPlay());
		}
		if(WSHelper.isSet(libraryItem.getWebDownloadLimitCount())){
		    object.addProperty("webDownloadLimitCount", libraryItem.getWebDownloadLimitCount());
		}
		if(WSHelper.isSet(libraryItem.getWebLastDownloadDate())){
		    object.addProperty("webLastDownloadDate", libraryItem.getWebLastDownloadDate());
		}
		return object;
	}
}
