package com.gd.digi.music.play.db;

/**
 * Link row of the trackArtist table, tying a track row id to an artist id.
 */
public class TrackArtist {

	protected int trackArtistId;
	/**
	 * This is the track's row id (Track.trackId), not its itemId.
	 */
	protected int trackId;
	protected int artistId;

	public int getTrackArtistId() {
		return trackArtistId;
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public int getArtistId() {
		return artistId;
	}

	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}
}
