/*
 * Starts the app as a user would: Splash with permissions granted, then MainActivity, all against
 * BackendServer. The tests cover the side menu's pages, the automatic login shown by the number
 * label and user icon, offline mode, the browse carousel, playlist results handed back by other
 * screens, and Pick Of The Week downloads into My Downloads. Screens the home screen starts are
 * mostly not run; tests read the Intent the shadow recorded and feed a result back with
 * receiveResult. The ScreenTest TabHost shadows apply to every test in the class.
 */
package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Language;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.activity.GenreUI;
import com.gd.digi.music.play.ui.activity.LoginUI;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.NAlbumUI;
import com.gd.digi.music.play.ui.activity.PickUI;
import com.gd.digi.music.play.ui.activity.PlayerUI;
import com.gd.digi.music.play.ui.activity.Splash;
import com.gd.digi.music.play.ui.activity.TopDownloadUI;
import com.gd.digi.music.play.ui.activity.TourScreenUI;
import com.gd.digi.music.play.util.HorizontalListView;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.AlbumInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;

/** The start and the home screen: its menu, pages, login and offline mode, and Pick Of The Week. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ScreenTest.RealTabHost.class, ScreenTest.RealTabSpec.class })
public class MainScreenTest extends ScreenTest {

	// The splash checks these four permissions together, and the tests grant or deny them as a
	// group.
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
			Manifest.permission.GET_ACCOUNTS };

	/** The splash, with the permissions granted, opens the home screen a second later. */
	static MainActivity start() {
		// Advancing the main looper one second fires the splash's delayed start of the home
		// screen, which is then opened from the recorded intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Splash splash = open(Splash.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
	}

	static String pageTitle(Activity main) {
		return ((TextView) main.findViewById(R.id.activity_main_content_title)).getText().toString();
	}

	// The entry must be visible after the menu opens, so a hidden entry fails here instead of
	// being clicked; idling lets the page switch run.
	static void menu(Activity main, int entry) {
		main.findViewById(R.id.activity_main_content_button_menu).performClick();
		assertEquals(View.VISIBLE, main.findViewById(entry).getVisibility());
		main.findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The number label becomes visible once the login has finished, so waiting on it waits for the
	// login.
	static void waitForLogin(Activity main) {
		TestSupport.waitFor(() -> main.findViewById(R.id.tvMSISDN).getVisibility() == View.VISIBLE);
	}

	// Returns the resource id the icon's drawable was created from, so icons are compared by
	// resource.
	private static int userIcon(Activity main) {
		return shadowOf(((ImageView) main.findViewById(R.id.imgUserIcon)).getDrawable()).getCreatedFromResId();
	}

	@Before
	public void noNumberYet() {
		com.gd.digi.music.play.Config.msisdn = null;
	}

	@Test
	public void aSubscriberOnTheNetworkIsLoggedInAtTheStart() {
		BackendServer.setNetworkMsisdn("60121000001");
		MainActivity main = start();
		assertEquals("Browse", pageTitle(main));
		// Before the background login completes, the icon is still the inactive one.
		assertEquals(R.drawable.menu_inactiveuser, userIcon(main));
		waitForLogin(main);
		assertEquals("60121000001", ((TextView) main.findViewById(R.id.tvMSISDN)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tvSubscribe).getVisibility());
		assertEquals(R.drawable.menu_activeuser, userIcon(main));
	}

	@Test
	public void deniedPermissionsLeadToTheAppSettingsThenHomeOnceGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ActivityController<Splash> granted = Robolectric.buildActivity(Splash.class).setup().pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(granted.get()).getNextStartedActivity();
		assertEquals(null, shadowOf(granted.get()).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class).setup();
		Splash splash = screen.get();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
		// The second permission is denied, which brings up the dialog that leads to the app's
		// details settings.
		splash.onRequestPermissionsResult(142, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Permission required", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertFalse(splash.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// Once the permissions are granted, resuming the same splash starts the home screen one
		// second later.
		screen.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMenuReachesEachPage() {
		BackendServer.setNetworkMsisdn("60121000001");
		MainActivity main = start();
		waitForLogin(main);

		menu(main, R.id.tvMenu_playlist);
		assertEquals("My Playlist", pageTitle(main));
		assertEquals(asList("Road Trip"), texts(rows(main, R.id.lvPlaylist, 1), R.id.tvPlaylistTitle));
		// The Music is put straight into the queue list, so the queue page shows it without any
		// download running.
		Music queued = new Music();
		queued.setName("Howl");
		DownloadQueue.getList().add(queued);
		menu(main, R.id.tvMenu_download_queue);
		assertEquals("Download Queue", pageTitle(main));
		ListView queue = rows(main, R.id.lvDownloadQueue, 1);
		assertEquals(asList("Howl"), texts(queue, R.id.tvTitleDLQ));
		queue.getChildAt(0).findViewById(R.id.imgDeleteDLQ).performClick();
		// The delete click removes the row, and the queue size drops to 0.
		TestSupport.waitFor(() -> queue.getChildCount() == 0);
		assertEquals(0, DownloadQueue.getQueueSize());

		menu(main, R.id.tvMenu_setting);
		assertEquals("Settings", pageTitle(main));
		assertTrue(main.findViewById(R.id.tvOfflineMode).isEnabled());
		main.findViewById(R.id.tvLanguage).performClick();
		// The language dialog lists five rows, and tapping the one at index 1 stores Malay.
		tap(main, rows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.dialog_list_item, 5), 1);
		assertEquals(Language.MALAY, SharedPreferenceUtil.getLanguage());
		main.findViewById(R.id.tvAbout).performClick();
		ListView albums = rows(open(NAlbumUI.class, null), R.id.NewAlbumMenuList, 2);
		assertEquals(asList("Bintang", "Jalan Pulang"), texts(albums, R.id.albumName));
		menu(main, R.id.tvMenu_downloaded_songs);
		assertEquals("My Downloads", pageTitle(main));
		// the About text turns back after five seconds, the page left by then
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		menu(main, R.id.tvMenu_browse);
		assertEquals("Browse", pageTitle(main));
		menu(main, R.id.tvMenutopdownload);
		assertEquals(TopDownloadUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		menu(main, R.id.tvMenugenre);
		assertEquals(GenreUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVisitorTakesTheTourThenLogsInWithAPin() {
		MainActivity main = start();
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent tour = shadowOf(main).getNextStartedActivity();
		assertEquals(TourScreenUI.class.getName(), tour.getComponent().getClassName());
		shadowOf(main).receiveResult(tour, 2, null);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());

		menu(main, R.id.tvSubscribe);
		assertEquals("SUBSCRIPTION", pageTitle(main));

		SharedPreferenceUtil.editMSISDN("60121000005"); // as LoginUI leaves it once the PIN verifies
		shadowOf(main).receiveResult(login, 3, null);
		waitForLogin(main);
		assertEquals("60121000005", ((TextView) main.findViewById(R.id.tvMSISDN)).getText().toString());
		assertTrue(AMPedApp.isSubscriber);
	}

	@Test
	public void aTrackHandedBackGoesToAPlaylistAndPlaylistResultsReload() {
		BackendServer.setNetworkMsisdn("60121000001");
		MainActivity main = start();
		waitForLogin(main);
		// a screen started for a result hands a track back for a playlist, as ItemAddToPlaylistListener
		// does: tapping a playlist then adds the track instead of opening the playlist
		main.startActivityForResult(new Intent(main, PlayerUI.class), 0);
		Bundle item = new Bundle();
		item.putInt("itemId", 102);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 8,
				new Intent().putExtra("itemObject", item));
		shadowOf(Looper.getMainLooper()).idle();
		// Because a track is waiting to be added, tapping the playlist starts no screen, so tap
		// returns null.
		assertEquals(null, tap(main, rows(main, R.id.lvPlaylist, 1), 0));

		menu(main, R.id.tvMenu_playlist);
		Intent detail = tap(main, rows(main, R.id.lvPlaylist, 1), 0);
		assertEquals("Road Trip", detail.getStringExtra("plname"));
		menu(main, R.id.tvMenu_setting);
		// A RESULT_OK from the playlist detail brings the playlist page back even though Settings
		// was showing.
		shadowOf(main).receiveResult(detail, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("My Playlist", pageTitle(main));
	}

	@Test
	public void offlineModeShowsTheOfflinePageWhoseButtonLeadsBack() {
		// Offline mode is stored before the start, so the home screen opens with the offline icon.
		SharedPreferenceUtil.editOfflineMode(true);
		MainActivity main = start();
		assertEquals("Browse", pageTitle(main));
		assertEquals(R.drawable.menu_offline_inactiveuser, userIcon(main));
		menu(main, R.id.tvMenu_playlist);
		// In offline mode the playlist entry shows the offline page, titled "My Playlists"; its
		// button turns offline mode off and shows the normal "My Playlist" page.
		assertEquals("My Playlists", pageTitle(main));
		main.findViewById(R.id.btnSkip2Login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SharedPreferenceUtil.getOfflineMode());
		assertEquals("My Playlist", pageTitle(main));
	}

	@Test
	public void theBrowsePageShowsNewAlbumsAndOpensOne() {
		MainActivity main = start();
		HorizontalListView albums = main.findViewById(R.id.listview);
		// The carousel fills in after the albums load, so the test waits for more than one child
		// before clicking the second.
		TestSupport.waitFor(() -> albums.getChildCount() > 1);
		assertEquals("Feathers", ((TextView) albums.getChildAt(0).findViewById(R.id.title)).getText().toString());
		albums.performItemClick(albums.getChildAt(1), 1, albums.getAdapter().getItemId(1));
		Intent album = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumDetailUI.class.getName(), album.getComponent().getClassName());
		// The opened album detail carries the AlbumInfo whose id equals the adapter's item id for
		// that position.
		assertEquals(albums.getAdapter().getItemId(1), ((AlbumInfo) album.getSerializableExtra("album")).getAlbumID());
	}

	@Test
	public void pickOfTheWeekListsTracksToDownloadIntoMyDownloads() {
		BackendServer.setNetworkMsisdn("60121000001");
		MainActivity main = start();
		waitForLogin(main);
		main.findViewById(R.id.pictext).performClick();
		PickUI pick = open(PickUI.class, shadowOf(main).getNextStartedActivity());
		assertEquals("Pick Of The Week", title(pick));
		// Ten rows must load; the first two album titles are checked.
		ExpandableListView tracks = (ExpandableListView) rows(pick, R.id.pickList, 10);
		assertEquals(asList("Neon", "Bintang Malam"), texts(tracks, R.id.tvAlbumTitle).subList(0, 2));

		tracks.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// With group 0 expanded, child view 1 is that group's first track row, right after the
		// group row.
		tracks.getChildAt(1).findViewById(R.id.addToDownload).performClick();
		LocalDataHandler library = new LocalDataHandler(pick, AMPedApp.DATABASE_NAME);
		// Library 116 appears in the local library once the download completes, and only then does
		// My Downloads list it.
		TestSupport.waitFor(() -> library.hasDownloaded(116));

		menu(main, R.id.tvMenu_downloaded_songs);
		ListView downloaded = rows(main, R.id.dlTrackList, 1);
		assertEquals(asList("Neon"), texts(downloaded, R.id.tvAlbumTitle));
	}
}
