/*
 * Serializable record of one library entry: library and item IDs, a rate, a play total, two
 * separate download-limit counts, several dates and a Pagination. Every member is a plain getter
 * or setter with no range checks, so the ints read as 0 and the dates and pagination as null until
 * they are set.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

public class LibraryItem implements Serializable {
	private static final long serialVersionUID = 8016114372684478684L;

	protected int libraryID;

	protected int itemID;

	protected int rate;

	protected int totalPlay;

	/**
	 * Kept apart from webDownloadLimitCount; each has its own setter and nothing here keeps the
	 * two in step.
	 */
	protected int downloadLimitCount;

	protected int webDownloadLimitCount;

	protected Date lastPlayDate;

	protected Date lastDownloadDate;

	protected Date webLastDownloadDate;

	protected Date createDate;

	protected Date modifyDate;

	protected Pagination pagination;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getDownloadLimitCount() {
		return downloadLimitCount;
	}

	public void setDownloadLimitCount(int downloadLimitCount) {
		this.downloadLimitCount = downloadLimitCount;
	}

	public int getItemID() {
		return itemID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public Date getLastDownloadDate() {
		return lastDownloadDate;
	}

	/**
	 * Stores the given Date reference itself, so later changes to that Date object by the caller
	 * also show up through the getter.
	 */
	public void setLastDownloadDate(Date lastDownloadDate) {
		this.lastDownloadDate = lastDownloadDate;
	}

	public Date getLastPlayDate() {
		return lastPlayDate;
	}

	public void setLastPlayDate(Date lastPlayDate) {
		this.lastPlayDate = lastPlayDate;
	}

	public int getLibraryID() {
		return libraryID;
	}

	public void setLibraryID(int libraryID) {
		this.libraryID = libraryID;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getTotalPlay() {
		return totalPlay;
	}

	public void setTotalPlay(int totalPlay) {
		this.totalPlay = totalPlay;
	}

	public int getWebDownloadLimitCount() {
		return webDownloadLimitCount;
	}

	public void setWebDownloadLimitCount(int webDownloadLimitCount) {
		this.webDownloadLimitCount = webDownloadLimitCount;
	}

	public Date getWebLastDownloadDate() {
		return webLastDownloadDate;
	}

	public void setWebLastDownloadDate(Date webLastDownloadDate) {
		this.webLastDownloadDate = webLastDownloadDate;
	}
}
