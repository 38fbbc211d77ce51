/*
 * Holds one track row plus the album and artist details joined in when it is read back, and the
 * getters and setters pass values through unchanged. albumArt and albumName can be written but
 * have no getters here. The artist list is exposed only through getArtistId.
 */
package com.gd.digi.music.play.db;

import java.util.ArrayList;
import java.util.Date;

/**
 * Row of the track table: a downloaded (itemId > 0) or local (itemId < 0) track, with its album
 * and artists filled in by LocalDataHandler when it is read back.
 */
public class Track {

	protected int trackId;
	protected int itemId;
	protected String name;
	/**
	 * PlayerUI opens this path with ".amp" appended as the encrypted file, so it holds the path
	 * without that suffix.
	 */
	protected String filename;
	protected Date importDate;
	protected Date lastPlayDate;
	protected int playCount;
	protected int rating;
	protected boolean sync;
	protected int albumId;
	protected String albumArt;
	protected String albumName;
	/**
	 * The list is stored as given, not copied, so later changes to the caller's list show here; it
	 * stays null until setArtists is called.
	 */
	protected ArrayList<Artist> artists;

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Date getImportDate() {
		return importDate;
	}

	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}

	public Date getLastPlayDate() {
		return lastPlayDate;
	}

	public void setLastPlayDate(Date lastPlayDate) {
		this.lastPlayDate = lastPlayDate;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setArtists(ArrayList<Artist> artists) {
		this.artists = artists;
	}

	/** The first of the track's artists, or 0 when none are filled in. */
	public int getArtistId() {
		// Example: artists [A(id 7), B(id 9)] gives 7; a null or empty list gives 0, the same
		// value a track with no artists would show.
		return artists == null || artists.isEmpty() ? 0 : artists.get(0).getArtistId();
	}
}
