/*
 * Exercises the playlist screens through Robolectric: My Playlist's fragment, the playlist detail
 * screen and its delete mode, the playlist editor, adding a track to a playlist, and the row
 * adapters used on their own. Tests open a screen, wait with rows until its list holds enough
 * rows, and act on the row views. They then check both what the rows show and what the server now
 * holds, through itemsOnServer or HomeWS. The assertions rely on the server holding library 2001
 * with playlist 301, Road Trip, whose items start with 101, then a second item, then 116.
 */
package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.adapter.DownloadedItemAdapter;
import com.gd.digi.music.play.adapter.PlaylistDetailItemAdapter;
import com.gd.digi.music.play.adapter.PlaylistDetailItemDeleteAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.fragment.FragmentPlaylist;
import com.gd.digi.music.play.ui.activity.PlayListDetailUI;
import com.gd.digi.music.play.ui.activity.PlaylistEditUI;
import com.gd.digi.music.play.ui.activity.PlayerUI;
import com.gd.digi.music.play.ui.activity.PlaylistUI;
import com.gd.digi.music.play.ws.HomeWS;
import com.gd.digi.music.play.ws.PlayListWS;
import com.gd.digi.music.play.ws.PlaylistItemWS;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest extends ScreenTest {

	/** My Playlist as its host shows it: a page title view and the fragment. */
	private static FragmentActivity myPlaylist() {
		// Set before the fragment is added. 2001 is also the library the editor test creates its
		// new playlists under.
		Config.libraryId = 2001;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The container and the title view carry the ids the fragment is added to and titled in,
		// so a plain FragmentActivity can host it.
		LinearLayout content = new LinearLayout(host);
		content.setId(R.id.activity_main_content_fragment);
		TextView title = new TextView(host);
		title.setId(R.id.activity_main_content_title);
		content.addView(title);
		host.setContentView(content);
		// commitNow adds the fragment synchronously, so its list exists before rows looks it up.
		host.getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_main_content_fragment, new FragmentPlaylist()).commitNow();
		return host;
	}

	private static List<Integer> itemsOnServer(int playlistId) {
		List<Integer> ids = new ArrayList<Integer>();
		// Keeps only the item ids, in the order the service returns them.
		for (PlayListItem item : new PlaylistItemWS()
				.getPlayListItemByPlayListID(Collections.singletonList(playlistId), 0, 0)) {
			ids.add(item.getItemID());
		}
		return ids;
	}

	@Test
	public void playlistShowsItsTracksAndRemovesTheTickedOnes() {
		FragmentActivity host = myPlaylist();
		ListView lists = rows(host, R.id.lvPlaylist, 1);
		assertEquals(asList("Road Trip"), texts(lists, R.id.tvPlaylistTitle));
		// Tapping the playlist starts the detail screen for a result, with request code 1.
		tap(host, lists, 0);
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);

		PlayListDetailUI detail = open(PlayListDetailUI.class, started.intent);
		assertEquals("Road Trip", title(detail));
		ListView tracks = rows(detail, R.id.lvPlaylistDetail, 3);
		assertEquals(asList("Midnight Drive", "Howl", "Neon"), texts(tracks, R.id.tvTitle));

		// Edit mode shows a delete box on each row. Row 1, Howl, is ticked, and Done saves the
		// change.
		detail.findViewById(R.id.playlistEdit).performClick();
		rows(detail, R.id.lvPlaylistDetail, 3).getChildAt(1).findViewById(R.id.imgDeletePlaylist).performClick();
		detail.findViewById(R.id.tvDone).performClick();
		// The plain adapter is back in place once Done has saved, so waiting on its type marks the
		// end of the save.
		TestSupport.waitFor(() -> tracks.getAdapter() instanceof PlaylistDetailItemAdapter);
		assertEquals(asList("Midnight Drive", "Neon"), texts(rows(detail, R.id.lvPlaylistDetail, 2), R.id.tvTitle));
		// The server keeps Midnight Drive and Neon, items 101 and 116.
		assertEquals(asList(101, 116), itemsOnServer(301));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void editDeletesTheTickedPlaylistsOnly() {
		// Eight new playlists plus Road Trip make nine rows.
		for (int i = 1; i <= 8; i++) {
			PlayList playlist = new PlayList();
			playlist.setLibraryID(2001);
			playlist.setName("Mix " + i);
			new PlayListWS().createPlayList(playlist);
		}
		FragmentActivity host = myPlaylist();
		rows(host, R.id.lvPlaylist, 9);
		// The delete icon on My Playlist starts the editor with request code 10.
		host.findViewById(R.id.imgDeletePlaylist).performClick();
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);

		PlaylistEditUI edit = open(PlaylistEditUI.class, started.intent);
		ListView lists = rows(edit, R.id.lvPlaylist, 9);
		assertEquals("Road Trip", texts(lists, R.id.tvPlaylistTitle).get(0));
		// Row 0 is ticked, then the list scrolls to the end and back, so rows are rebuilt from
		// recycled views. Row 0 must still be ticked and row 1 not.
		lists.getChildAt(0).findViewById(R.id.imgDeletePlaylist).performClick();
		scroll(lists, 8);
		scroll(lists, 0);
		assertEquals(asList(true, false), ticked(lists).subList(0, 2));
		edit.findViewById(R.id.tvDone).performClick();
		TestSupport.waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Of the nine, only Road Trip is gone, and Mix 1 now heads the list.
		List<PlayList> left = new HomeWS().getPrivatelists();
		assertEquals(8, left.size());
		assertEquals("Mix 1", left.get(0).getName());
	}

	@Test
	public void aLongPlaylistActsOnTheRowsTapped() {
		logIn("60121000001");
		Config.msisdn = "60121000001";
		List<PlayListItem> more = new ArrayList<PlayListItem>();
		// Eleven items, 105 to 115, join playlist 301. With the three already there, the list has
		// 14 rows.
		for (int id = 105; id <= 115; id++) {
			PlayListItem item = new PlayListItem();
			item.setPlayListID(301);
			item.setItemID(id);
			more.add(item);
		}
		new HomeWS().insertPlayListItem(more);
		PlayListDetailUI detail = open(PlayListDetailUI.class, new Intent(RuntimeEnvironment.getApplication(),
				PlayListDetailUI.class).putExtra("plid", 301).putExtra("plname", "Road Trip"));
		ListView tracks = rows(detail, R.id.lvPlaylistDetail, 14);
		// Two scroll steps bring the last row, position 13, on screen. Its title, Kaveri, belongs
		// to item 115.
		scroll(tracks, 6);
		scroll(tracks, 13);
		View last = tracks.getChildAt(tracks.getChildCount() - 1);
		assertEquals("Kaveri", ((TextView) last.findViewById(R.id.tvTitle)).getText().toString());
		// Outside edit mode this row's button is pressed, and the test then waits until item 115
		// is recorded as downloaded.
		last.findViewById(R.id.imgDeletePlaylist).performClick();
		LocalDataHandler library = new LocalDataHandler(detail, AMPedApp.DATABASE_NAME);
		TestSupport.waitFor(() -> library.hasDownloaded(115));
		// Tapping row 13 plays only that track: LIST holds just 115 and ITEMID is index 0.
		Intent play = tap(detail, tracks, 13);
		assertEquals(PlayerUI.class.getName(), play.getComponent().getClassName());
		assertEquals(asList(115), play.getIntegerArrayListExtra("LIST"));
		assertEquals(0, play.getIntExtra("ITEMID", -1));

		detail.findViewById(R.id.playlistEdit).performClick();
		// Row 0 is ticked in edit mode. After scrolling to the end, the two rows now at the top of
		// the screen show no tick, so the tick stays with row 0 and not with a recycled view.
		rows(detail, R.id.lvPlaylistDetail, 14).getChildAt(0).findViewById(R.id.imgDeletePlaylist).performClick();
		scroll(tracks, 13);
		assertEquals(asList(false, false), ticked(tracks).subList(0, 2));
		scroll(tracks, 0);
		detail.findViewById(R.id.tvDone).performClick();
		TestSupport.waitFor(() -> tracks.getAdapter() instanceof PlaylistDetailItemAdapter);
		// 13 items remain, and 101, the ticked first row, is the one removed.
		List<Integer> left = itemsOnServer(301);
		assertEquals(13, left.size());
		assertFalse(left.contains(101));
	}

	@Test
	public void addingToAPlaylistClosesOnlyOnceTheServerTookTheTrack() {
		Config.libraryId = 2001;
		Intent add = new Intent(RuntimeEnvironment.getApplication(), PlaylistUI.class)
				.putExtra("MISSIONTYPE", PlaylistUI.MISSION_ADD_TO_PLAYLIST);
		// The server holds no track 999. After the tap and all background work end, the screen
		// stays open.
		PlaylistUI noSuchTrack = open(PlaylistUI.class, new Intent(add).putExtra("itemId", 999));
		tap(noSuchTrack, rows(noSuchTrack, R.id.lvPlaylist, 1), 0);
		// Called mid-test to wait out the add request before checking the screen.
		finishBackgroundWork();
		assertFalse(noSuchTrack.isFinishing());

		PlaylistUI track = open(PlaylistUI.class, new Intent(add).putExtra("itemId", 102));
		tap(track, rows(track, R.id.lvPlaylist, 1), 0);
		// With a track the server holds, the screen finishes only after the request, and 102 is
		// then in playlist 301.
		TestSupport.waitFor(track::isFinishing);
		assertTrue(itemsOnServer(301).contains(102));
	}

	@Test
	public void dividerRowsHaveNoBoxToTick() {
		ArrayList<PlayList> listSource = new ArrayList<PlayList>();
		// A list of playlist 301 and a row with id -2. Only the real playlist gets a visible tick
		// box; the -2 row's box is gone.
		for (int id : new int[] { 301, -2 }) {
			listSource.add(new PlayList());
			listSource.get(listSource.size() - 1).setPlayListID(id);
		}
		PlaylistEditUI edit = open(PlaylistEditUI.class, new Intent(RuntimeEnvironment.getApplication(),
				PlaylistEditUI.class).putExtra("listSource", listSource));
		ListView lists = rows(edit, R.id.lvPlaylist, 2);
		assertEquals(View.VISIBLE, lists.getChildAt(0).findViewById(R.id.imgDeletePlaylist).getVisibility());
		assertEquals(View.GONE, lists.getChildAt(1).findViewById(R.id.imgDeletePlaylist).getVisibility());
	}

	@Test
	public void aTrackWithNoArtistShowsInThePlaylistAndItsEditor() {
		// An item whose one data entry gives it a name and nothing else, so it carries no artist.
		ItemInfo item = new ItemInfo();
		item.getDataInfoCol().add(new DataInfo());
		item.getDataInfoCol().get(0).setName("Untitled");
		List<ItemInfo> items = Collections.singletonList(item);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		// Both adapters build row 0 with a plain ListView as parent. Each must show the title and
		// an empty artist text.
		for (View row : asList(new PlaylistDetailItemAdapter(host, items).getView(0, null, list),
				new PlaylistDetailItemDeleteAdapter(host, items).getView(0, null, list))) {
			assertEquals("Untitled", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
			assertEquals("", ((TextView) row.findViewById(R.id.tvArtist)).getText().toString());
		}
	}

	/** Add to Playlist on a downloaded song takes the song of the list the adapter shows now. */
	@Test
	public void aDownloadedSongGoesToAPlaylistFromTheListShownNow() {
		AMPedApp.isSuccessLogin = true;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandableListView list = new ExpandableListView(host);
		List<LibraryRecord> songs = new ArrayList<LibraryRecord>();
		songs.add(new LibraryRecord("Midnight Drive", "Northern Lights", 1, "Aurora Lane", 0, 101));
		DownloadedItemAdapter adapter = new DownloadedItemAdapter(host, songs);
		// A first row is built from the list holding 101. setItemList then swaps in a list holding
		// 102, and the row built next must report 102 when tapped.
		adapter.getChildView(0, 0, true, null, list);
		songs = new ArrayList<LibraryRecord>();
		songs.add(new LibraryRecord("Glass Heart", "Northern Lights", 1, "Aurora Lane", 0, 102));
		adapter.setItemList(songs);
		adapter.getChildView(0, 0, true, null, list).findViewById(R.id.addToPlaylists).performClick();
		// The host's result intent carries the item id in a bundle under itemObject.
		assertEquals(102, shadowOf(host).getResultIntent().getBundleExtra("itemObject").getInt("itemId"));
	}

	/**
	 * setSelection only asks for the move. Idling the main looper lets the list lay out the rows
	 * at that position before they are read.
	 */
	private static void scroll(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads only the rows currently on screen, in screen order, so index 0 is the first visible
	 * row, not list position 0.
	 */
	private static List<Boolean> ticked(ListView list) {
		List<Boolean> ticked = new ArrayList<Boolean>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ticked.add(((CheckBox) list.getChildAt(i).findViewById(R.id.imgDeletePlaylist)).isChecked());
		}
		return ticked;
	}
}
