package com.gd.digi.music.play.util;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.LibraryItemWS;
import com.gd.digi.music.play.ws.object.LibraryItem;

/**
 * Play counts kept for the items of a member's library on the music library service.
 */
public class TrackPlayCountUtil {

	/** How often the item was played, as the library service counts it; 0 when it has no record. */
	public static int getLibraryItemPlayCount(int libraryId, int itemId) {
		// Each call builds a fresh LibraryItemWS on the music library endpoint taken from Config.
		LibraryItem item = new LibraryItemWS(Config.getConnectString_MusicLibrary(), "http://ws.musiclibrary.gd.com/")
				.getLibraryItem(libraryId, itemId);
		return item == null ? 0 : item.getTotalPlay();
	}
}
