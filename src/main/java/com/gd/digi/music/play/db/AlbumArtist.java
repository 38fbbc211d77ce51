package com.gd.digi.music.play.db;

/**
 * Link row of the albumArtist table, tying an album id to an artist id.
 */
public class AlbumArtist {

	protected int albumArtistId;
	protected int albumId;
	protected int artistId;

	/**
	 * No setter: the link's own id is filled only from this package or a subclass.
	 */
	public int getAlbumArtistId() {
		return albumArtistId;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public int getArtistId() {
		return artistId;
	}

	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}
}
