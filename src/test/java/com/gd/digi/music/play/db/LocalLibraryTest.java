/*
 * Drives the local library database through LocalDataHandler and its DAOs under Robolectric. It
 * records downloaded tracks with their album and artists, reads them back by album, artist,
 * playlist and item id, then deletes one and checks what remains. Other tests check that playlist
 * and track dates survive storage, that album images are kept on insert, and that the bundled raw
 * database is copied again when a first copy fails partway. The last test checks that a secure
 * news image URL comes back unchanged.
 */
package com.gd.digi.music.play.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.util.NewsUtil;
import com.gd.digi.music.play.ws.object.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

	/**
	 * Sets only the id and the name; every other field keeps its default, so the handler must cope
	 * with a bare Artist.
	 */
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

	/**
	 * The two tracks share artist 7 but come as separate Artist objects, and artist 8 appears only
	 * on the first track, so artists must be merged by id: three entries give two artists.
	 */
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
		// The stored filename joins the folder and the item id: "/music" and 101 give
		// "/music/101".
		assertEquals("/music/101", first.getFilename());
		assertEquals(2, ldh.getTracksByArtistId(7).size());
		assertEquals(1, ldh.getTracksByArtistId(8).size());
		assertEquals("Album", ldh.getAlbum(50).getName());
		assertTrue(ldh.hasDownloaded(101));
		assertFalse(ldh.isAbsentTrack(101));
		// The first artist in the list, 7 and not 8, becomes the track's own artist id.
		assertEquals(7, ldh.getTrackByItemId(101).getArtistId());
		// Ids come back in insertion order, so comparing with a list checks the order as well as
		// the contents.
		assertEquals(Arrays.asList(101, 102), ldh.getAllDownloadedItemId());
		// Item 999 was never downloaded, so only the row for 101 shows up when playlist 1 is
		// listed, giving a size of 1 and not 2.
		ldh.addToPlayList(999, 1);
		ldh.addToPlayList(101, 1);
		assertEquals(1, ldh.getTracksByPlaylistId(1).size());

		// Deleting 101 drops artist 8, whose only track it was, so the artist count falls from 2
		// to 1, and album 50 is left with no tracks.
		assertTrue(ldh.deleteItemById(101, false));
		assertFalse(ldh.hasDownloaded(101));
		assertTrue(ldh.isAbsentTrack(101));
		assertEquals(1, ldh.getAllLocalTracks().size());
		assertEquals(1, ldh.getAllDownloadArtists().size());
		assertEquals(0, ldh.getTracksByAlbumId(50).size());
		// The handler must still answer after the static close, reopening the database for the
		// next query.
		LocalDataHandler.close();
		assertEquals(1, ldh.getAllLocalTracks().size());
	}

	@Test
	public void keepsAfternoonTimesAndAlbumImages() {
		Context app = RuntimeEnvironment.getApplication();
		LocalDataHandler ldh = new LocalDataHandler(app, AMPedApp.DATABASE_NAME);
		// Both times have no milliseconds, and one is past noon with a nonzero second, so Date
		// equality holds only if storage keeps the full hour, minute and second.
		Date afternoon = new GregorianCalendar(2020, 2, 2, 13, 5, 9).getTime();
		Date noon = new GregorianCalendar(2020, 2, 2, 12, 35, 0).getTime();
		PlayList pl = new PlayList();
		pl.setPlaylistId(5);
		pl.setName("Evening");
		pl.setCreationDate(afternoon);
		pl.setModificationDate(noon);
		assertTrue(ldh.createPlaylist(pl));
		assertEquals(afternoon, ldh.getPlayListById(5).getCreationDate());
		assertEquals(noon, ldh.getPlayListById(5).getModificationDate());

		// Flags 0 is SQLiteDatabase.OPEN_READWRITE; the same file the handler uses is opened
		// directly so the DAOs can be driven without the handler.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(AMPedApp.DATABASE_NAME).getPath(), null, 0);
		Track t = new Track();
		t.setItemId(103);
		t.setImportDate(afternoon);
		new TrackDao(db).insertTrack(t);
		assertEquals(afternoon, ldh.getTrackByItemId(103).getImportDate());
		Album a = album(60, "Cover");
		a.albumImg = "60.jpg";
		new AlbumDao(db).insertAlbum(a);
		// The same Album object is inserted a second time under id 61 through the retry path, and
		// both rows must keep the image name.
		a.albumId = 61;
		new AlbumDao(db).insertAlbumWithRetry(a);
		Cursor c = db.rawQuery("SELECT albumImg FROM album WHERE albumId IN (60, 61)", null);
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			assertEquals("60.jpg", c.getString(0));
		}
		c.close();
		db.close();
	}

	@Test
	public void aFirstCopyThatFailsMidwayIsCopiedAgain() throws IOException {
		final Context app = RuntimeEnvironment.getApplication();
		// The wrapped context hands out a raw resource that yields 100 zero bytes and then throws,
		// so DatabaseSetUp's copy fails after writing part of the file.
		Context failing = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				Resources r = app.getResources();
				return new Resources(app.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
							@Override
							public int read() throws IOException {
								throw new IOException("read failed");
							}
						});
					}
				};
			}
		};
		// No partial "copy.db" may be left behind, or the second open would find a file and skip
		// the copy.
		new DatabaseSetUp(failing, "copy.db").openDatabase(R.raw.amped);
		assertFalse(app.getDatabasePath("copy.db").exists());
		new DatabaseSetUp(app, "copy.db").openDatabase(R.raw.amped);
		// available() on the raw resource is taken as its full size, and the copied file must
		// match it byte for byte in length.
		assertEquals(app.getResources().openRawResource(R.raw.amped).available(), app.getDatabasePath("copy.db").length());
	}

	@Test
	public void keepsSecureNewsImageUrls() throws Exception {
		NewsInfo news = new NewsInfo();
		news.setImagePath("https://127.0.0.1/news/a.png");
		// An https path comes back as given, with neither the folder nor the relative argument
		// added to it.
		assertEquals("https://127.0.0.1/news/a.png", NewsUtil.getImageURL(news, "folder", "relative"));
	}
}
