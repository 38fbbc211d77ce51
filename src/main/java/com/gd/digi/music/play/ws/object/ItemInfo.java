/*
 * Serializable item record holding an ID, a type string, a rating, four lists of related records
 * and a Pagination. Each list getter creates an empty ArrayList on its first call, so callers
 * always get a live list they can add to rather than null. The two download flags can only be
 * switched on through the shown methods.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemInfo implements Serializable {
	private static final long serialVersionUID = -3383198490677005835L;

	protected int itemID;

	protected String itemType;

	protected String rating;

	protected List<AlbumInfo> albumInfoCol;

	protected List<ArtistInfo> artistInfoCol;

	protected List<ContentUploadInfo> contentUploadInfoCol;

	protected List<DataInfo> dataInfoCol;

	protected Pagination pagination;
	
	protected boolean isDownloading;

	protected boolean isDownloaded;
	
	/**
	 * Only ever sets the flag to true; no method here clears it, so once set it stays set on this
	 * instance.
	 */
	public void setItemDownloaded(){
		isDownloaded = true;
	}
	
	public void setItemDownloading(){
		isDownloading = true;
	}

	public boolean isItemDownloaded(){
		return isDownloaded;
	}
	
	public boolean isItemDownloading(){
		return isDownloading;
	}
	
	/**
	 * Creates the list lazily and then returns the same instance on every later call, so elements
	 * added through the returned list are kept in this object.
	 */
	public List<AlbumInfo> getAlbumInfoCol() {
		if (albumInfoCol == null) {
			albumInfoCol = new ArrayList<AlbumInfo>();
		}
		return albumInfoCol;
	}

	public List<ArtistInfo> getArtistInfoCol() {
		if (artistInfoCol == null) {
			artistInfoCol = new ArrayList<ArtistInfo>();
		}
		return artistInfoCol;
	}

	public List<ContentUploadInfo> getContentUploadInfoCol() {
		if (contentUploadInfoCol == null) {
			contentUploadInfoCol = new ArrayList<ContentUploadInfo>();
		}
		return contentUploadInfoCol;
	}

	public List<DataInfo> getDataInfoCol() {
		if (dataInfoCol == null) {
			dataInfoCol = new ArrayList<DataInfo>();
		}
		return dataInfoCol;
	}

	/**
	 * A null argument is ignored and the previous list is kept; if none existed, getDataInfoCol
	 * will still create an empty one.
	 */
	public void setDataInfoCol(List<DataInfo> dataInfoList) {
		if (dataInfoList != null) this.dataInfoCol = dataInfoList;
	}
	
	public int getItemID() {
		return itemID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
