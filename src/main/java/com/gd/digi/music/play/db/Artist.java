/*
 * Plain holder for one artist row; Track keeps a list of these and reports the first one's id as
 * its artist id.
 */
package com.gd.digi.music.play.db;

/**
 * Row of the artist table.
 */
public class Artist {

	protected int artistId;
	protected String name;
	protected int rating;

	public int getArtistId() {
		return artistId;
	}

	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}
}
