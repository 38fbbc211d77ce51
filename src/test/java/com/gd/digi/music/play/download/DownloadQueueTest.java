/*
 * Runs tracks through AMPedApp.downloadQueue against BackendServer, the way the download button
 * queues them. The download helper looks an item up through AlbumWS, wraps it in a Music and
 * queues it, then idles the main looper until the listener from setUp records a new event. Tests
 * compare the whole list of events, so a stray or repeated callback fails them. Further tests
 * fetch a response sent with no length through DownloadUtil and HttpUtil, and render a queued item
 * that has no artists through DownloadAdapter.
 */
package com.gd.digi.music.play.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.HttpUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** A track added to the download queue, as the download button adds it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

	/**
	 * Each entry is "kind id" in arrival order, with errors also carrying music.getPercent(), so a
	 * toString of the list gives strings such as "[complete 101]".
	 */
	private final List<String> events = new ArrayList<String>();
	/** The track queued last, and what runs at each progress of a download when set. */
	private Music queued;
	private Runnable atProgress;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		// Only cancel, complete and error are recorded; stop and connect are ignored, and each
		// progress update runs atProgress so a test can act in the middle of a download.
		AMPedApp.downloadQueue.addListener(new DownloadListener() {
			public void onDownloadStop(Music music) {
			}

			public void onDownloadCancel(Music music) {
				events.add("cancel " + music.getId());
			}

			public void onDownloadComplete(Music music) {
				events.add("complete " + music.getId());
			}

			public void onDownloadError(Music music, Exception e) {
				// The percent is appended as it stands; in the no-subscription test it reads
				// "Error".
				events.add("error " + music.getId() + " " + music.getPercent());
			}

			public void onDownloadConnect() {
			}

			public void onDownloadUpdate(int percent) {
				if (atProgress != null) {
					atProgress.run();
				}
			}
		});
	}

	/**
	 * Config.msisdn decides whose download the backend answers. If no listed item matches itemId,
	 * item stays null and the lines below fail.
	 */
	private void download(String msisdn, int itemId) {
		Config.msisdn = msisdn;
		ItemInfo item = null;
		for (ItemInfo i : new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1)) {
			if (i.getItemID() == itemId) {
				item = i;
			}
		}
		// Kept in the field so an atProgress action can cancel exactly this Music.
		Music music = queued = new Music();
		music.setId(item.getItemID());
		music.setItemInfo(item);
		music.setName(item.getDataInfoCol().get(0).getName());
		// Counting the events before queuing makes the wait end on this download's first new
		// event, not on one left over from an earlier call in the same test.
		int told = events.size();
		assertTrue(AMPedApp.downloadQueue.addItem(music));
		TestSupport.waitFor(() -> events.size() > told);
	}

	@Test
	public void aSubscriberDownloadsATrackIntoTheLibrary() {
		// A completed download leaves a non-empty "101.amp" under EXTERN_PATH, stores the track
		// under the name the backend gave it, and empties the queue.
		download("60121000001", 101);
		assertEquals("[complete 101]", events.toString());
		assertTrue(new File(Config.EXTERN_PATH, "101.amp").length() > 0);
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		assertEquals("Midnight Drive", ldh.getTrackByItemId(101).getName());
		assertEquals(0, DownloadQueue.getQueueSize());

		// the app starts again: the track still shows as downloaded
		RuntimeEnvironment.getApplication().onCreate();
		// After onCreate runs again, a new handler must still report item 101, so the answer comes
		// from stored data and not from state kept before the restart.
		assertTrue(new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME).hasDownloaded(101));
	}

	@Test
	public void withoutAnActiveSubscriptionTheTrackIsNotHandedOut() {
		download("60121000009", 102);
		assertEquals("[error 102 Error]", events.toString());
		assertFalse(new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME).hasDownloaded(102));
	}

	@Test
	public void aDownloadCancelledWhileItRunsStopsAndIsNotSaved() {
		// The cancel runs at every progress update until the cancel event arrives; the first
		// download is stopped through cancelDownload on the queued Music.
		atProgress = () -> AMPedApp.downloadQueue.cancelDownload(queued);
		download("60121000001", 101);
		// the queue's own cancel stops the download it started last
		atProgress = AMPedApp.downloadQueue::doCancel;
		download("60121000001", 102);
		assertEquals("[cancel 101, cancel 102]", events.toString());
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		assertFalse(ldh.hasDownloaded(101) || ldh.hasDownloaded(102));
		assertEquals(0, DownloadQueue.getQueueSize());
	}

	/**
	 * sendResponseHeaders with a length of 0 makes the JDK server send the body chunked, with no
	 * Content-Length, so both download paths must read to the end of the stream to get all 3000
	 * bytes.
	 */
	@Test
	public void aFileSentWithoutItsLengthIsDownloadedWhole() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, 0);
			try (OutputStream out = x.getResponseBody()) {
				out.write(new byte[3000]);
			}
		});
		server.start();
		File file = new File(Config.EXTERN_PATH, "sent-without-length.amp");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		new DownloadUtil().download(url, file.getPath());
		HttpUtil.downFile(url);
		// Both calls have returned before the server stops, so each must finish writing its file
		// before it returns.
		server.stop(0);
		assertEquals(3000, file.length());
		assertEquals(3000, new File(Config.LOCALROOT + "/img/temp.jpg").length());
	}

	/**
	 * The artist list is emptied, and the adapter must still fill the row's title.
	 */
	@Test
	public void aQueuedTrackWithoutArtistsShowsInTheQueue() {
		ItemInfo item = new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1).get(0);
		item.getArtistInfoCol().clear();
		Music music = new Music();
		music.setItemInfo(item);
		music.setName("Midnight Drive");
		// The queue list is reached through a static method, so the item is removed in finally,
		// even when the assertion fails, and no later test sees it.
		DownloadQueue.getList().add(music);
		try {
			View row = new DownloadAdapter(RuntimeEnvironment.getApplication()).getView(0, null,
					new FrameLayout(RuntimeEnvironment.getApplication()));
			assertEquals("Midnight Drive", ((TextView) row.findViewById(R.id.tvTitleDLQ)).getText().toString());
		} finally {
			DownloadQueue.getList().remove(music);
		}
	}
}
