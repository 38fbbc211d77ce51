/*
 * Holds an item's descriptive data as a serializable value. Name and language can be read back;
 * the other fields can only be set.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;

/**
 * Descriptive data of an item: its name, language and genre.
 */
public class DataInfo implements Serializable {
	private static final long serialVersionUID = 7670850762569218526L;

	protected String cpProductID;
	/**
	 * Primitive ID, so it reads as 0 when unset.
	 */
	protected int dataID;
	/**
	 * Duration and suggested price are kept as strings, so no unit, format or number range is
	 * enforced here.
	 */
	protected String duration;
	protected String genre;
	protected String languageType;
	protected String name;
	protected String suggestedRetailPrice;

	public void setCpProductID(String cpProductID) {
		this.cpProductID = cpProductID;
	}

	public void setDataID(int dataID) {
		this.dataID = dataID;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getLanguageType() {
		return languageType;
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

	public void setSuggestedRetailPrice(String suggestedRetailPrice) {
		this.suggestedRetailPrice = suggestedRetailPrice;
	}
}
