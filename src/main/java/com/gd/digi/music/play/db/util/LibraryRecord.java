/*
 * Holds one library row: track name, album name, album ID, an artist string, rating and item ID.
 * convert2LibraryRecord fills it, and only the rating can be changed after construction.
 */
package com.gd.digi.music.play.db.util;

public class LibraryRecord {
	private String mName;
	private String mAlbum;
	private int mAlbumId;
	private String mArtist;
	private int mRating;
	private int mId;

	public LibraryRecord(String name, String album, int albumId, String artist, int rating, int id) {
		mName = name;
		mAlbum = album;
		mAlbumId = albumId;
		mArtist = artist;
		mRating = rating;
		mId = id;
	}

	public String getTrack() {
		return mName;
	}

	public String getArtist() {
		return mArtist;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public int getAlbumId() {
		return mAlbumId;
	}
	
	public int getRating() {
		return mRating;
	}

	public int getItemId() {
		return mId;
	}
	
	public void setRating(int ratingValue){
		this.mRating = ratingValue;
	}

}
