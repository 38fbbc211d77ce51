package com.gd.digi.music.play.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A track added to the download queue, as the download button adds it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		TestSupport.startBackend();
		AMPedApp.downloadQueue.addListener(new DownloadListener() {
			public void onDownloadStop(Music music) {
			}

			public void onDownloadCancel(Music music) {
			}

			public void onDownloadComplete(Music music) {
				events.add("complete " + music.getId());
			}

			public void onDownloadError(Music music, Exception e) {
				events.add("error " + music.getId() + " " + music.getPercent());
			}

			public void onDownloadConnect() {
			}

			public void onDownloadUpdate(int percent) {
			}
		});
	}

	private void download(String msisdn, int itemId) {
		Config.msisdn = msisdn;
		ItemInfo item = null;
		for (ItemInfo i : new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1)) {
			if (i.getItemID() == itemId) {
				item = i;
			}
		}
		Music music = new Music();
		music.setId(item.getItemID());
		music.setItemInfo(item);
		music.setName(((DataInfo) item.getDataInfoCol().get(0)).getName());
		assertTrue(AMPedApp.downloadQueue.addItem(music));
		TestSupport.waitFor(() -> !events.isEmpty());
	}

	@Test
	public void aSubscriberDownloadsATrackIntoTheLibrary() {
		download("60121000001", 101);
		assertEquals("[complete 101]", events.toString());
		assertTrue(new File(Config.EXTERN_PATH, "101.amp").length() > 0);
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		assertEquals("Midnight Drive", ldh.getTrackByItemId(101).getName());
		assertEquals(0, DownloadQueue.getQueueSize());

		// the app starts again: the track still shows as downloaded
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME).hasDownloaded(101));
	}

	@Test
	public void withoutAnActiveSubscriptionTheTrackIsNotHandedOut() {
		download("60121000009", 102);
		assertEquals("[error 102 Error]", events.toString());
		assertFalse(new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME).hasDownloaded(102));
	}
}
