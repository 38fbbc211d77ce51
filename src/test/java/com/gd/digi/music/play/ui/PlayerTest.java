/*
 * Drives the downloaded-song player through Robolectric, checking which track the player is handed
 * and plays. Each test first runs downloadAlbum1, except the preview test. downloadAlbum1 logs a
 * member in, registers a handset code on the server, and waits until each of album 1's tracks is
 * recorded as downloaded. The @Before hook gives every media source a one-minute length and
 * captures the bytes behind each file descriptor into played. Tests then compare those bytes with
 * the server's preview bytes. The @After hook replaces that capture and releases the static track
 * player, so nothing carries into the next test.
 */
package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.listener.GotoPlayerOnClickListener;
import com.gd.digi.music.play.listener.ItemOnClickListener;
import com.gd.digi.music.play.listener.PreviewClickListener;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.activity.DownloadedItemUI;
import com.gd.digi.music.play.ui.activity.PlayerUI;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.MemberInfoWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A subscriber downloads an album's tracks and plays them from the downloaded songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ScreenTest {

	/**
	 * Member number used both for login and as Config.msisdn before any track is queued.
	 */
	private static final String MSISDN = "60121000001";
	/** The bytes each data source handed to the player holds. */
	private final List<byte[]> played = new ArrayList<byte[]>();

	@Before
	public void host() {
		// the host's part: every source plays for a minute; the bytes behind a descriptor are
		// read as the player takes it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Each descriptor the player takes is read to its end here, so played gains one entry per
		// source, in the order sources are set. The returned name is built from the count so far:
		// the first source becomes fd1, the third fd3.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				played.add(new FileInputStream(fd).readAllBytes());
			} catch (IOException e) {
				// A failed read is rethrown as an AssertionError, which fails the running test.
				throw new AssertionError(e);
			}
			return "fd" + played.size();
		});
	}

	@After
	public void release() {
		// The new transform no longer captures this instance's played list, so later sources are
		// only named by descriptor and offset.
		DataSource.setFileDescriptorTransform((fd, offset) -> fd.toString() + offset);
		// The track player is a static on AMPedApp and outlives the test, so it is released and
		// cleared to keep a later waitForPlaying from seeing this one.
		if (AMPedApp.trackPlayer != null) {
			AMPedApp.trackPlayer.release();
			AMPedApp.trackPlayer = null;
		}
	}

	/** What login and the download button leave: the handset code on the server, then the queue. */
	private static void downloadAlbum1(String imei) {
		logIn(MSISDN);
		Config.msisdn = MSISDN;
		// The handset code sent to the server is built from the IMEI stored here, so changing the
		// stored IMEI afterwards leaves the downloads tied to this one.
		SharedPreferenceUtil.editHandsetIMEI(imei);
		AMPedApp.memberInfo.setHandsetCode("android:" + SharedPreferenceUtil.getHandsetIMEI());
		// Fails the test at this point if the server rejects the member update, before any track
		// is queued.
		assertTrue(new MemberInfoWS().updateMemberInfo(AMPedApp.memberInfo, null, 1024, null));
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		// Each item is queued and then waited for until the local database records it as
		// downloaded, so the album's tracks download one after another.
		for (ItemInfo item : new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1)) {
			Music music = new Music();
			music.setId(item.getItemID());
			music.setItemInfo(item);
			music.setName(item.getDataInfoCol().get(0).getName());
			AMPedApp.downloadQueue.addItem(music);
			TestSupport.waitFor(() -> ldh.hasDownloaded(item.getItemID()));
		}
	}

	/**
	 * The bytes served at the item's pre-listen address, used to compare with what the player was
	 * handed.
	 */
	private static byte[] preview(int itemId) throws IOException {
		try (InputStream in = new URL(new GlobalWS().getPreListen(itemId)).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Opens the downloaded-items screen for an album: type ALBUM, id 1 and its title.
	 */
	private static Intent downloadedAlbum1() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedItemUI.class);
		return intent.putExtra("mTYPE", "ALBUM").putExtra("mID", 1).putExtra("mNAME", "Northern Lights");
	}

	private static String text(PlayerUI player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** Waits until the player has been handed that many sources in all and plays the last. */
	private void waitForPlaying(int sources) {
		// The count must match exactly, not at least, so an extra source shows up as a timeout.
		// isPlaying keeps the wait going while a handed source has not started yet.
		TestSupport.waitFor(() -> played.size() == sources && AMPedApp.trackPlayer.isPlaying());
	}

	/**
	 * Sends a down at x = 200, a move halfway and an up, 20 ms apart, along y = 300. With dx =
	 * -300 the move lands at x = 50 and the up at x = -100, which the test expects to go to the
	 * next track. A positive dx goes to the previous one.
	 */
	private static void swipe(PlayerUI player, float dx) {
		View view = player.findViewById(R.id.playerView);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
	}

	@Test
	public void downloadedSongsPlayOneAfterAnotherAndThePlayerShowsWhatPlays() throws IOException {
		downloadAlbum1("0000356938035643");
		DownloadedItemUI songs = open(DownloadedItemUI.class, downloadedAlbum1());
		// Tapping the second of three rows puts the whole album in LIST and the tapped row's
		// index, 1, in ITEMID. That index points at 102 in (101, 102, 103).
		Intent start = tap(songs, rows(songs, R.id.dlTrackList, 3), 1);
		assertEquals(asList(101, 102, 103), start.getIntegerArrayListExtra("LIST"));
		assertEquals(1, start.getIntExtra("ITEMID", -1));

		PlayerUI player = open(PlayerUI.class, start);
		waitForPlaying(1);
		// The first source is 102, the tapped track, and its bytes equal the server's preview of
		// 102.
		assertArrayEquals(preview(102), played.get(0));
		assertEquals(asList("Glass Heart", "Aurora Lane", "Northern Lights"),
				asList(text(player, R.id.pTrackName), text(player, R.id.pArtitsName), text(player, R.id.pAlbumName)));
		assertTrue(PlayerUI.isPlayerStarted());
		player.findViewById(R.id.player_menubtn).performClick();
		// Row 0 of the player menu starts the artist screen for the playing track's artist.
		Intent artist = tap(player, rows(player, R.id.lvPlayerMenu, 5), 0);
		assertEquals("Aurora Lane", ((ArtistInfo) artist.getSerializableExtra("artist")).getName());
		// the decoded file is not left behind
		try (java.util.stream.Stream<java.nio.file.Path> cache = Files.walk(player.getCacheDir().toPath())) {
			// Matched by size only, since the name of any file written for playback is not known
			// here.
			assertFalse(cache.anyMatch(p -> p.toFile().isFile() && p.toFile().length() == played.get(0).length));
		}

		// The same button pauses and then resumes the track player.
		player.findViewById(R.id.imgPlayer_pause).performClick();
		assertFalse(AMPedApp.trackPlayer.isPlaying());
		player.findViewById(R.id.imgPlayer_pause).performClick();
		assertTrue(AMPedApp.trackPlayer.isPlaying());

		// Swiping left moves from 102 to 103. Its title is shown before its source arrives, so the
		// title is checked before the wait.
		swipe(player, -300);
		assertEquals("Northern Lights", text(player, R.id.pTrackName));
		waitForPlaying(2);
		assertArrayEquals(preview(103), played.get(1));
		// Two swipes right go 103 to 102, then 102 to 101, handing a third and a fourth source.
		// The fourth, 101, is Midnight Drive.
		swipe(player, 300);
		waitForPlaying(3);
		swipe(player, 300);
		waitForPlaying(4);
		assertEquals("Midnight Drive", text(player, R.id.pTrackName));
		// at its end the next one in the list follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitForPlaying(5);
		assertEquals("Glass Heart", text(player, R.id.pTrackName));
		// 102 was handed three times: at the tap, after the swipe back from 103, and at
		// completion.
		assertEquals(3, new LocalDataHandler(player, AMPedApp.DATABASE_NAME).getTrackByItemId(102).getPlayCount());
		player.findViewById(R.id.playerBack).performClick();
		assertTrue(player.isFinishing());

		// any screen's nav bar goes back to the player, which shows what plays
		DownloadedItemUI again = open(DownloadedItemUI.class, downloadedAlbum1());
		// The equalizer icon in the nav bar starts the player. It shows the track already playing
		// and hands over no new source, so the count stays at five.
		again.findViewById(R.id.imgEqualizer).performClick();
		PlayerUI back = open(PlayerUI.class, shadowOf(again).getNextStartedActivity());
		assertEquals("Glass Heart", text(back, R.id.pTrackName));
		assertEquals(5, played.size());
	}

	@Test
	public void aStoreListPlaysTheDownloadedTrackTapped() {
		downloadAlbum1("0000356938035643");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailUI.class);
		AlbumDetailUI album = open(AlbumDetailUI.class, intent.putExtra("album",
				new AlbumInfoWS(Config.getConnectString_MobileClient(), "").getAlbumInfo(Config.getLanguageType(), 1)));
		ListView tracks = rows(album, R.id.albumDetailList, 3);
		tap(album, tracks, 0);
		Intent start = tap(album, tracks, 2);
		// The third row, index 2, starts the player with LIST and ITEMID resolving to item 103.
		assertEquals(103, (int) start.getIntegerArrayListExtra("LIST").get(start.getIntExtra("ITEMID", -1)));

		// the row and image listeners, each a first tap then another track
		ItemOnClickListener onRow = new ItemOnClickListener();
		// Each listener is called for row 0 and then row 2, adding two starts apiece.
		onRow.onItemClick(tracks, tracks.getChildAt(0), 0, 0);
		onRow.onItemClick(tracks, tracks.getChildAt(2), 2, 2);
		GotoPlayerOnClickListener onImage = new GotoPlayerOnClickListener();
		onImage.playItemByItemId(tracks, null, 0, 0, tracks.getItemAtPosition(0));
		onImage.playItemByItemId(tracks, null, 2, 2, tracks.getItemAtPosition(2));
		DownloadedItemUI songs = open(DownloadedItemUI.class, downloadedAlbum1());
		ListView records = rows(songs, R.id.dlTrackList, 3);
		// Row 1 of the downloaded list adds a start for 102.
		new GotoPlayerOnClickListener().playItemByItemId(records, null, 1, 1, records.getItemAtPosition(1));
		// the players started, the latest first
		for (int track : new int[] { 102, 103, 101, 103, 101 }) {
			start = shadowOf(album).getNextStartedActivity();
			assertEquals(track, (int) start.getIntegerArrayListExtra("LIST").get(start.getIntExtra("ITEMID", -1)));
		}
	}

	@Test
	public void aPreviewListenerBoundToNoTrackLeavesThePreviewPlaying() throws IOException {
		// A preview is started directly on a PlayerUtil and set as the app's pre-listen player
		// before the listener runs.
		PlayerUtil preview = new PlayerUtil();
		preview.setDataSource(new GlobalWS().getPreListen(101));
		preview.prepare();
		preview.start();
		AMPedApp.prelistenPlayer = preview;
		// The listener is built with a null adapter and clicked with a null view.
		new PreviewClickListener(RuntimeEnvironment.getApplication(), (BaseAdapter) null).onClick(null);
		// Cleared before the assertion, so a failed check does not leave the static set.
		AMPedApp.prelistenPlayer = null;
		assertTrue(preview.isPlaying());
		preview.release();
	}

	@Test
	public void aTrackDownloadedForAnotherHandsetDoesNotDecode() throws IOException {
		downloadAlbum1("0000356938035643");
		// After the download, the stored IMEI is changed, so the player now works under a
		// different handset code than the files were downloaded with.
		SharedPreferenceUtil.editHandsetIMEI("0000490154203237");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayerUI.class);
		// Only item 101 is listed and no ITEMID extra is given.
		open(PlayerUI.class, start.putIntegerArrayListExtra("LIST", new ArrayList<Integer>(asList(101))));
		waitForPlaying(1);
		// Same length but different bytes: the player was handed the stored file without it
		// matching the preview.
		assertEquals(preview(101).length, played.get(0).length);
		assertFalse(java.util.Arrays.equals(preview(101), played.get(0)));
	}
}
