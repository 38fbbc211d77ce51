package com.gd.digi.music.play.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.AMPedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

	private static Artist artist(int id, String name) {
		Artist a = new Artist();
		a.setArtistId(id);
		a.setName(name);
		return a;
	}

	private static Album album(int id, String name) {
		Album a = new Album();
		a.setAlbumId(id);
		a.setName(name);
		return a;
	}

	@Test
	public void recordsDownloadedTracksAndListsThemAsMyDownloads() {
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		Artist singer = artist(7, "Singer");
		assertTrue(ldh.addTrackIntoDB("/music", "First", 101, 3, album(50, "Album"),
				new ArrayList<Artist>(Arrays.asList(singer, artist(8, "Guest"))), true, 2));
		assertTrue(ldh.addTrackIntoDB("/music", "Second", 102, 0, album(51, "Other"),
				new ArrayList<Artist>(Arrays.asList(artist(7, "Singer"))), true, 0));

		assertEquals(2, ldh.getAllLocalTracks().size());
		assertEquals(2, ldh.getAllDownloadAlbums().size());
		assertEquals(2, ldh.getAllDownloadArtists().size());
		Track first = ldh.getTracksByAlbumId(50).get(0);
		assertEquals("First", first.getName());
		assertEquals("/music/101", first.getFilename());
		assertEquals(2, ldh.getTracksByArtistId(7).size());
		assertEquals(1, ldh.getTracksByArtistId(8).size());
		assertEquals("Album", ldh.getAlbum(50).getName());
		assertTrue(ldh.hasDownloaded(101));
		assertFalse(ldh.isAbsentTrack(101));

		assertTrue(ldh.deleteItemById(101, false));
		assertFalse(ldh.hasDownloaded(101));
		assertTrue(ldh.isAbsentTrack(101));
		assertEquals(1, ldh.getAllLocalTracks().size());
		assertEquals(1, ldh.getAllDownloadArtists().size());
		assertEquals(0, ldh.getTracksByAlbumId(50).size());
	}
}
