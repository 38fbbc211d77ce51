/*
 * Holds one album as a plain serializable value: an ID, text fields, image paths and paging data.
 * Each field is set and read through its own accessor, with no checks and no derived values.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;

/**
 * Album record of the catalogue services.
 */
public class AlbumInfo implements Serializable {
	/**
	 * Fixed so that a serialized album stays readable as long as the fields keep their names and
	 * types; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 2093857628172692010L;

	/**
	 * Primitive, so an album that was never given an ID reads as 0, not null.
	 */
	protected int albumID;
	protected String headline;
	protected String languageType;
	protected String name;
	protected String rating;
	protected String artistName;
	protected String releaseDate;
	/**
	 * Null until set; no accessor creates it on demand.
	 */
	protected ImagePathMap imagePathMap;
	protected Pagination pagination;

	public int getAlbumID() {
		return albumID;
	}

	public void setAlbumID(int albumID) {
		this.albumID = albumID;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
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

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public ImagePathMap getImagePathMap() {
		return imagePathMap;
	}

	public void setImagePathMap(ImagePathMap imagePathMap) {
		this.imagePathMap = imagePathMap;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
