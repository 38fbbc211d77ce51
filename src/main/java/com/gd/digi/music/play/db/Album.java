/*
 * Plain holder for one album row (id, name, rating, image path); albumImg has a getter but no
 * setter, so only this package or a subclass can fill it.
 */
package com.gd.digi.music.play.db;

/**
 * Row of the album table.
 */
public class Album {

	protected int albumId;
	protected String name;
	protected int rating;
	protected String albumImg;

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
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

	public String getAlbumImg() {
		return albumImg;
	}
}
