/*
 * Holds one playlist of a member's library: names, category, genre, rank, rating, a shared flag,
 * its items and paging. Every field has a getter and a setter except the item list. That list has
 * only a getter, which creates it on the first call, so items are added to the returned list.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Playlist record of the music library service.
 */
public class PlayList implements Serializable {
	private static final long serialVersionUID = 4332047614523409457L;

	protected String altName;
	protected String category;
	protected Date createDate;
	protected String genre;
	/**
	 * Primitive IDs, so each reads as 0 when unset.
	 */
	protected int libraryID;
	/**
	 * Held as a string here, while MemberInfo holds its member ID as an int, so moving a value
	 * between the two needs a conversion.
	 */
	protected String memberID;
	protected Date modifyDate;
	protected String name;
	protected String playListCode;
	protected int playListID;
	/**
	 * Primitive, so it reads as 0 when unset.
	 */
	protected int rank;
	protected String rating;
	/**
	 * Boxed, so it is null when sharing was never given, and isShared returns that null as is.
	 */
	protected Boolean shared;
	protected List<PlayListItem> playListItemCollection;
	/**
	 * Null until set; not created on demand.
	 */
	protected Pagination pagination;

	public String getAltName() {
		return altName;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public int getLibraryID() {
		return libraryID;
	}

	public void setLibraryID(int libraryID) {
		this.libraryID = libraryID;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayListCode() {
		return playListCode;
	}

	public void setPlayListCode(String playListCode) {
		this.playListCode = playListCode;
	}

	public int getPlayListID() {
		return playListID;
	}

	public void setPlayListID(int playListID) {
		this.playListID = playListID;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public Boolean isShared() {
		return shared;
	}

	public void setShared(Boolean shared) {
		this.shared = shared;
	}

	/**
	 * Never returns null. For example, a new playlist yields an empty list, and after two items
	 * are added to it, later calls return a list of size 2.
	 */
	public List<PlayListItem> getPlayListItemCollection() {
		if (playListItemCollection == null) {
			playListItemCollection = new ArrayList<PlayListItem>();
		}
		return playListItemCollection;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
