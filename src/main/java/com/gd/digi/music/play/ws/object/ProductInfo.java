/*
 * Serializable product record with an ID, a name, a language type, dates, a modifying user, a
 * multilingual ID, a Pagination and a list of ItemInfo. getFTDItemInfo scans that list for the
 * first item whose type is "FTD" in any letter case. The product's public download flags sit
 * beside the ItemInfo flags and are not linked to them.
 */
package com.gd.digi.music.play.ws.object;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = -6376462661308600506L;

	protected int productID;

	protected String name;

	protected String languageType;

	protected Date createDate;

	protected Date modifyDate;

	protected int modifyUser;

	protected int multilingualID;

	protected Pagination pagination;

	protected List<ItemInfo> itemInfoCol;
	
	/**
	 * Public fields that callers set directly; nothing in this class reads or writes them.
	 */
	public boolean isDownloading;
	public boolean isDownloaded;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Creates the list on first call and has no matching setter. getFTDItemInfo reads the field
	 * directly, so it returns null until this getter has run or deserialization has filled the
	 * field.
	 */
	public List<ItemInfo> getItemInfoCol() {
		if (itemInfoCol == null) {
			itemInfoCol = new ArrayList<ItemInfo>();
		}
		return itemInfoCol;
	}

	/**
	 * Returns the first match in list order and skips items whose type is null; for types ["MP3",
	 * "ftd"] it returns the second item. It returns null when the list is null or nothing matches.
	 */
	public ItemInfo getFTDItemInfo(){
		if(itemInfoCol==null){
			Log.i("check", "item info is null");
			return null;
		}else{
			for(ItemInfo item: itemInfoCol){
				if(item.getItemType()!=null && item.getItemType().equalsIgnoreCase("FTD")){
					Log.i("check", "item type"+item.getItemType());
					return item;
				}
			}
		}
		return null;
	}
	
	public String getLanguageType() {
		return languageType;
	}

	public void setLanguageType(String languageType) {
		this.languageType = languageType;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public int getModifyUser() {
		return modifyUser;
	}

	public void setModifyUser(int modifyUser) {
		this.modifyUser = modifyUser;
	}

	public int getMultilingualID() {
		return multilingualID;
	}

	public void setMultilingualID(int multilingualID) {
		this.multilingualID = multilingualID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public int getProductID() {
		return productID;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}
}
