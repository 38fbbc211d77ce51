/*
 * Groups four kinds of catalogue record under one named category, along with names, a type, audit
 * fields and paging. The four collection getters each create an empty list on the first call and
 * return that same list afterward. Callers therefore fill a category by adding to the returned
 * list, not through a setter.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Category record: a named group of albums, artists, items or products.
 */
public class CategoryInfo implements Serializable {
	private static final long serialVersionUID = 5248601233524643164L;

	/**
	 * Null until its getter first runs, so reading the field directly can still see null.
	 */
	protected List<AlbumInfo> albumInfoCollection;
	protected List<ArtistInfo> artistInfoCollection;
	protected List<ItemInfo> itemInfoCollection;
	protected List<ProductInfo> productInfoCollection;
	protected String altName;
	protected String categoryType;
	protected String languageType;
	protected String name;
	/**
	 * Primitive IDs default to 0 when unset.
	 */
	protected int categoryID;
	protected int modifyUser;
	/**
	 * java.util.Date is mutable, and the setters store the caller's object as given, so later
	 * changes to that object show up here.
	 */
	protected Date createDate;
	protected Date modifyDate;
	protected Pagination pagination;

	/**
	 * Never returns null. For example, a new category returns an empty list here, and an album
	 * added to that list is present on the next call.
	 */
	public List<AlbumInfo> getAlbumInfoCollection() {
		if (albumInfoCollection == null) {
			albumInfoCollection = new ArrayList<AlbumInfo>();
		}
		return albumInfoCollection;
	}

	public List<ArtistInfo> getArtistInfoCollection() {
		if (artistInfoCollection == null) {
			artistInfoCollection = new ArrayList<ArtistInfo>();
		}
		return artistInfoCollection;
	}

	public List<ItemInfo> getItemInfoCollection() {
		if (itemInfoCollection == null) {
			itemInfoCollection = new ArrayList<ItemInfo>();
		}
		return itemInfoCollection;
	}

	/**
	 * Same pattern as the other three collections; each list is independent, so adding a product
	 * leaves the album, artist and item lists unchanged.
	 */
	public List<ProductInfo> getProductInfoCollection() {
		if (productInfoCollection == null) {
			productInfoCollection = new ArrayList<ProductInfo>();
		}
		return productInfoCollection;
	}

	public String getAltName() {
		return altName;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setLanguageType(String languageType) {
		this.languageType = languageType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public void setModifyUser(int modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
