/*
 * Holds one artist as a serializable value, with text details, image paths and paging data. It
 * also nests the fixed set of gender values that an artist search can filter on. The accessors
 * read and write fields directly, without checks.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;

/**
 * Artist record of the catalogue services.
 */
public class ArtistInfo implements Serializable {
	/**
	 * Fixed so that serialized artists stay loadable while the fields keep their names and types.
	 */
	private static final long serialVersionUID = 2968426469999685196L;

	/**
	 * Primitive, so it defaults to 0 when unset.
	 */
	protected int artistID;
	protected String blog;
	protected String description;
	/**
	 * A free string here, not the nested Gender enum; nothing in this class maps between the two.
	 */
	protected String gender;
	protected String headline;
	protected String languageType;
	protected String name;
	protected String rating;
	protected String region;
	protected String url;
	protected ImagePathMap imagePathMap;
	protected Pagination pagination;

	public int getArtistID() {
		return artistID;
	}

	public void setArtistID(int artistID) {
		this.artistID = artistID;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public void setRegion(String region) {
		this.region = region;
	}

	public void setUrl(String url) {
		this.url = url;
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

	/** Gender filter of the artist searches. */
	public enum Gender {
		/**
		 * Three constants; their order gives ordinal() values 0, 1 and 2, so reordering them
		 * changes the value each constant returns.
		 */
		MALE, FEMALE, GROUP
	}
}
