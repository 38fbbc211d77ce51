/*
 * Exercises ratings and the member's playlists through the web-service clients, with the backend
 * started and Config.libraryId set before each test. The playlist test depends on order: it
 * creates a list, adds an item using the returned id, reads the lists back and then deletes that
 * id, so each step sees the one before.
 */
package com.gd.digi.music.play.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Ratings and the member's playlists, as the screens ask for them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryServicesTest {

	private static final int MEMBER = 1001;
	private static final int LIBRARY = 2001;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		// Playlists created below take their library id from here.
		Config.libraryId = LIBRARY;
	}

	@Test
	public void aMemberRatesAnAlbumAndATrack() {
		AlbumWS albumWS = new AlbumWS();
		assertTrue(albumWS.rateAlbum("5", 1, MEMBER));
		assertTrue(albumWS.rateItem("5", 101, MEMBER));
		// Rating an item id the backend does not know returns false.
		assertFalse(albumWS.rateItem("5", 999, MEMBER));
	}

	@Test
	public void playlistsAreCreatedFilledListedAndDeleted() {
		HomeWS homeWS = new HomeWS();
		// The member starts with one existing playlist.
		assertEquals(Arrays.asList("Road Trip"), names(homeWS.getPrivatelists()));

		PlayList playlist = new PlayList();
		playlist.setLibraryID(Config.libraryId);
		playlist.setName("Evening");
		int id = new PlayListWS().createPlayList(playlist);
		// createPlayList answers the new list's id, which is positive on success.
		assertTrue(id > 0);

		PlayListItem item = new PlayListItem();
		item.setCreateDate(new Date());
		item.setPlayListID(id);
		item.setItemID(112);
		assertTrue(homeWS.insertPlayListItem(Arrays.asList(item)));
		List<PlayList> lists = homeWS.getPrivatelists();
		// The new list comes after the existing one, holding the item added by id.
		assertEquals(Arrays.asList("Road Trip", "Evening"), names(lists));
		assertEquals(112, lists.get(1).getPlayListItemCollection().get(0).getItemID());

		assertTrue(new PlayListWS().deletePlayList(Collections.singletonList(id)));
		// Deleting by id leaves the lists as they were at the start.
		assertEquals(Arrays.asList("Road Trip"), names(homeWS.getPrivatelists()));
	}

	/**
	 * Keeps the lists' order, so comparisons check order as well as names.
	 */
	private static List<String> names(List<PlayList> lists) {
		String[] names = new String[lists.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = lists.get(i).getName();
		}
		return Arrays.asList(names);
	}
}
