/*
 * Plain holder for one playlist row, with a getter and setter for every field and no logic of its
 * own. The dates are Date objects stored by reference, so changing a date returned by a getter
 * also changes this row. Until they are set, the ints read 0, the booleans false and the dates
 * null.
 */
package com.gd.digi.music.play.db;

import java.util.Date;

/**
 * Row of the local playlist table.
 */
public class PlayList {

	protected int playlistId;
	protected Date creationDate;
	protected Date modificationDate;
	protected String name;
	/**
	 * rank and rating are independent ints, and nothing here bounds either one.
	 */
	protected int rank;
	protected int rating;
	protected boolean shared;
	protected boolean sync;

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}
}
