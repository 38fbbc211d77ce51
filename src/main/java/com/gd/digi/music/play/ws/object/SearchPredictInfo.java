/*
 * Gson-mapped suggestion entry: the JSON keys "Name" and "ArtistNameFullText" fill name and
 * artistNameFullText.
 */
package com.gd.digi.music.play.ws.object;

import com.google.gson.annotations.SerializedName;

public class SearchPredictInfo {
	@SerializedName("Name")
	protected String name;
	
	@SerializedName("ArtistNameFullText")
	protected String artistNameFullText;

	protected Pagination pagination;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtistNameFullText() {
		return artistNameFullText;
	}

	public void setArtistNameFullText(String artistNameFullText) {
		this.artistNameFullText = artistNameFullText;
	}
	
	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
