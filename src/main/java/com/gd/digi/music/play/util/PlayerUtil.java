/*
 * Extends MediaPlayer with the id and the track, artist and album names of the current item, plus
 * a pause flag, so callers can query them from the player itself.
 */
package com.gd.digi.music.play.util;

import android.media.MediaPlayer;

public class PlayerUtil extends MediaPlayer {

	private int itemID;
	private String mTrackName = "";
	private String mArtistName = "";
	private String mAlbumName = "";
	private boolean isPause = false;

	public void setPlayedItemID(int id) {
		itemID = id;
	}

	public void setTrackName(String trackName) {
		mTrackName = trackName;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}

	public int getItemId() {
		return itemID;
	}

	public String getTrackName() {
		return mTrackName;
	}

	public String getArtistName() {
		return mArtistName;
	}

	public String getmAlbumName() {
		return mAlbumName;
	}

	@Override
	public void stop() throws IllegalStateException {
		itemID = 0;
		super.stop();
	}

	/**
	 * Changes only through setPause, since the inherited pause and start are not overridden here.
	 */
	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

}
