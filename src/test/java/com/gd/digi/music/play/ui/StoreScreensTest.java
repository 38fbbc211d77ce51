/*
 * Drives the store screens under Robolectric. Each test opens an activity, waits for its list to
 * fill to a given row count, then taps rows, like and share buttons or preview images, and checks
 * the texts, started intents, toasts and shared app state that result. Screens pass data to one
 * another through the intent a row tap yields, so a detail screen sees the same extras the list
 * would send. Several tests read or set static state on AMPedApp and Config: the login flag, the
 * liked lists, the download queue, the preview player and the server property. They wait for or
 * drain background work before asserting.
 */
package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.Language;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.adapter.AMPedListView;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.adapter.DownloadedItemAdapter;
import com.gd.digi.music.play.adapter.FArtistAdapter;
import com.gd.digi.music.play.adapter.GenreDetailAdapter;
import com.gd.digi.music.play.adapter.SearchPredictAdapter;
import com.gd.digi.music.play.adapter.StoreItemASearchAdapter;
import com.gd.digi.music.play.adapter.StoreItemArtistsAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.download.DownloadQueue;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.activity.ArtistDetailUI;
import com.gd.digi.music.play.ui.activity.FAlbumUI;
import com.gd.digi.music.play.ui.activity.FArtistUI;
import com.gd.digi.music.play.ui.activity.FPlaylistDetailUI;
import com.gd.digi.music.play.ui.activity.FPlaylistUI;
import com.gd.digi.music.play.ui.activity.GenreDetailUI;
import com.gd.digi.music.play.ui.activity.GenreUI;
import com.gd.digi.music.play.ui.activity.NAlbumUI;
import com.gd.digi.music.play.ui.activity.PickUI;
import com.gd.digi.music.play.ui.activity.SubGenreUI;
import com.gd.digi.music.play.ui.activity.TopDownloadUI;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.SearchPredictInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends ScreenTest {

	@Test
	public void newAlbumOpensItsTracksToLikeAndShare() {
		// Logging in gives the like and share actions a member to act for; without one, a later
		// test shows the like asking to log in.
		logIn("60121000001");
		NAlbumUI news = open(NAlbumUI.class, null);
		ListView albums = rows(news, R.id.NewAlbumMenuList, 2);
		assertEquals(asList("Feathers", "Northern Lights"), texts(albums, R.id.albumName));

		// The intent from tapping the first row opens the detail screen, so the album screen gets
		// whatever the list sends for that row.
		AlbumDetailUI album = open(AlbumDetailUI.class, tap(news, albums, 0));
		ListView tracks = rows(album, R.id.albumDetailList, 3);
		assertEquals(asList("Howl", "Feather Fall", "Slow Burn"), texts(tracks, R.id.tvAlbumTitle));
		assertEquals("The Night Owls", title(album));

		album.findViewById(R.id.ivAlbumLike).performClick();
		// The like runs in the background; waiting for the success toast keeps the rating read
		// below from reaching the server before the like does.
		TestSupport.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the rating of album 2, the one opened, back from the server to show the like was
		// stored there.
		assertEquals("7", new AlbumInfoWS(Config.getConnectString_MobileClient(), "")
				.getAlbumInfo(Config.getLanguageType(), 2).getRating());

		album.findViewById(R.id.ivAlbumShare).performClick();
		// Choosing item 1 of the share dialog starts a chooser, and the text to share is inside
		// the intent it wraps.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the album name, a space, then the 128x128 cover address built from
		// the image base URL and the album id.
		assertEquals("Feathers " + Config.getImageBaseURL() + "album/2-jpg128x128Album.jpg",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anAlbumScreenOpenedWithoutItsAlbumShowsNoneToLikeOrShare() {
		logIn("60121000001");
		// The intent carries only a page extra and no album, so the screen has nothing to like or
		// share.
		AlbumDetailUI album = open(AlbumDetailUI.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumDetailUI.class).putExtra("page", 1));
		album.findViewById(R.id.ivAlbumLike).performClick();
		album.findViewById(R.id.ivAlbumShare).performClick();
		// No toast at all, neither a result nor a login prompt, shows that both taps did nothing.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The listed shadows are installed for this test, which switches the artist screen's tab host
	 * to its second tab further down.
	 */
	@Test
	@org.robolectric.annotation.Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void featuredArtistShowsTracksAndAlbumsToLikeAndShare() {
		FArtistUI featured = open(FArtistUI.class, null);
		// Seven featured artists are expected; the second one is opened below.
		ListView artists = rows(featured, R.id.FArtistMenuList, 7);
		assertEquals("Siti Rahman", texts(artists, R.id.artistName).get(1));

		ArtistDetailUI artist = open(ArtistDetailUI.class, tap(featured, artists, 1));
		assertEquals("Siti Rahman", title(artist));
		ListView tracks = rows(artist, R.id.artistTrackList, 2);
		assertEquals(asList("Bintang Malam", "Hujan"), texts(tracks, R.id.tvAlbumTitle));
		ImageView like = artist.findViewById(R.id.ivAlbumLike);
		like.performClick();
		TestSupport.waitFor(
				() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.songlist_liked);
		// The artist's id is kept in the shared liked list as a string.
		assertTrue(AMPedApp.ArtistLikedList.contains("3"));
		// A second tap undoes the like: the icon goes back and the shared list is empty again.
		like.performClick();
		TestSupport.waitFor(
				() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.songlist_like);
		assertTrue(AMPedApp.ArtistLikedList.isEmpty());
		artist.findViewById(R.id.ivAlbumShare).performClick();
		assertEquals("Share", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		((FragmentTabHost) artist.findViewById(R.id.tabhost)).setCurrentTab(1);
		// The album tab reuses the same list id, which now holds a single album row.
		ListView albums = rows(artist, R.id.artistTrackList, 1);
		assertEquals(asList("Bintang"), texts(albums, R.id.albumName));
		Intent detail = tap(artist, albums, 0);
		assertEquals(AlbumDetailUI.class.getName(), detail.getComponent().getClassName());
		// The album travels as a serializable extra named album, which the album screen reads.
		assertEquals("Bintang", ((AlbumInfo) detail.getSerializableExtra("album")).getName());
	}

	/** A number the login accepts with no member record, and a visitor, are asked to log in. */
	@Test
	public void withoutAMemberRecordLikeAndDownloadAskToLogIn() {
		// Only the flag is set, with no logIn call, so there is a login but no member record
		// behind it.
		AMPedApp.isSuccessLogin = true;
		ExpandableListView tracks = (ExpandableListView) rows(open(PickUI.class, null), R.id.pickList, 10);
		// Expanding the first group adds its child row; idling the main looper lets the list lay
		// it out, so that getChildAt(1) finds it.
		tracks.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int button : new int[] { R.id.addLike, R.id.addToDownload }) {
			tracks.getChildAt(1).findViewById(button).performClick();
			assertEquals("Please login", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		// A refused download leaves the queue empty.
		assertEquals(0, DownloadQueue.getQueueSize());

		// Clearing the flag makes the user a visitor; the album screen then gets a real album, so
		// only the missing login can stop the like.
		AMPedApp.isSuccessLogin = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailUI.class);
		open(AlbumDetailUI.class, intent.putExtra("album", new AlbumInfoWS(Config.getConnectString_MobileClient(), "")
				.getAlbumInfo(Config.getLanguageType(), 2))).findViewById(R.id.ivAlbumLike).performClick();
		assertEquals("Please login", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoLikesInARowLikeEachTrack() {
		logIn("60121000001");
		ExpandableListView tracks = (ExpandableListView) rows(open(PickUI.class, null), R.id.pickList, 10);
		// The latch blocks the serial executor, so both like taps queue behind it before either
		// runs; counting it down then lets them run back to back.
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		List<String> liked = new ArrayList<String>();
		for (int group = 0; group < 2; group++) {
			tracks.expandGroup(group);
			shadowOf(Looper.getMainLooper()).idle();
			// With group 0 expanded its child sits at position 1; once group 1 is also expanded
			// its header is at 2 and its child at 3, hence 2 * group + 1.
			tracks.getChildAt(2 * group + 1).findViewById(R.id.addLike).performClick();
			// Records each group's item id in tap order, which is how the liked list should hold
			// them.
			liked.add(String.valueOf(((ItemInfo) tracks.getExpandableListAdapter().getGroup(group)).getItemID()));
		}
		hold.countDown();
		finishBackgroundWork();
		// Both likes must land, in tap order, with neither dropping the other.
		assertEquals(liked, AMPedApp.TrackLikedList);
	}

	/** Of two track lists, the one closed is no longer refreshed as a download goes on. */
	@Test
	public void aClosedTrackListLetsGoOfTheDownloadQueue() {
		logIn("60121000001");
		Config.msisdn = "60121000001";
		List<ActivityController<PickUI>> screens = new ArrayList<ActivityController<PickUI>>();
		// One counter per screen, bumped each time that screen's adapter reports a change.
		int[] refreshed = new int[2];
		for (int i = 0; i < 2; i++) {
			screens.add(Robolectric.buildActivity(PickUI.class).setup());
			ExpandableListView tracks = (ExpandableListView) rows(screens.get(i).get(), R.id.pickList, 10);
			tracks.expandGroup(0);
			shadowOf(Looper.getMainLooper()).idle();
			// A final copy of the loop index for the observer to capture.
			int screen = i;
			tracks.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
				public void onChanged() {
					refreshed[screen]++;
				}
			});
		}
		// Only the first screen is destroyed, so only its adapter should stop hearing of download
		// progress.
		screens.get(0).destroy();
		ItemInfo item = (ItemInfo) ((ExpandableListView) screens.get(1).get().findViewById(R.id.pickList))
				.getExpandableListAdapter().getGroup(0);
		// The download is built from the surviving screen's first item, and its name is taken from
		// the item's first data entry.
		Music music = new Music();
		music.setId(item.getItemID());
		music.setItemInfo(item);
		music.setName(item.getDataInfoCol().get(0).getName());
		AMPedApp.downloadQueue.addItem(music);
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		// Waits until the item is recorded as downloaded locally and the surviving screen has
		// refreshed at least once.
		TestSupport.waitFor(() -> ldh.hasDownloaded(item.getItemID()) && refreshed[1] > 0);
		// The destroyed screen's counter stays at zero through the whole download.
		assertEquals(0, refreshed[0]);
	}

	@Test
	public void featuredPlaylistPagesAsTheUserScrolls() {
		FPlaylistUI featured = open(FPlaylistUI.class, null);
		ListView categories = rows(featured, R.id.StoreFeaturedPlayList, 3);
		assertEquals(asList("Chill Out", "Workout", "Asian Hits"), texts(categories, R.id.catTitle));

		FPlaylistDetailUI playlist = open(FPlaylistDetailUI.class, tap(featured, categories, 2));
		assertEquals("Asian Hits", title(playlist));
		ListView tracks = rows(playlist, R.id.pickList, 10);
		assertEquals("Bintang Malam", texts(tracks, R.id.tvAlbumTitle).get(0));
		// A count of 11 is the ten tracks waited for plus a footer row; the footer is gone once
		// the last page is in.
		assertEquals(11, tracks.getCount());
		// Each scroll to the last row asks for another page. Repeating it makes requests past the
		// last page as well, and the list must still hold exactly twelve.
		for (int scroll = 0; scroll < 3; scroll++) {
			tracks.setSelection(tracks.getCount() - 1);
			rows(playlist, R.id.pickList, 12);
		}
		List<String> shown = texts(tracks, R.id.tvAlbumTitle);
		assertEquals(asList("Sakura Rain", "Paper Boats", "Hujan"),
				shown.subList(shown.size() - 3, shown.size()));
		// Twelve groups in all, so no page was added twice.
		assertEquals(12, ((ExpandableListView) tracks).getExpandableListAdapter().getGroupCount());
		assertEquals(0, tracks.getFooterViewsCount());
	}

	@Test
	public void featuredAlbumsEndAtTheirLastPageAndOpenAnAlbum() {
		FAlbumUI featured = open(FAlbumUI.class, null);
		ListView albums = rows(featured, R.id.NewAlbumMenuList, 10);
		assertEquals(asList("Neon Seoul", "Moonlit Garden"), texts(albums, R.id.albumName).subList(0, 2));
		// Scrolling to the end of ten albums drops the footer rather than adding rows, which
		// leaves the count at ten.
		albums.setSelection(albums.getCount() - 1);
		TestSupport.waitFor(() -> albums.getFooterViewsCount() == 0);
		assertEquals(10, albums.getCount());
		Intent detail = tap(featured, albums, 9);
		assertEquals("Harbour Lights", ((AlbumInfo) detail.getSerializableExtra("album")).getName());

		// with the server out of reach the list is left empty
		System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1/");
		// With the server property pointing at an unreachable server, the album fetch fails.
		ListView none = open(FAlbumUI.class, null).findViewById(R.id.NewAlbumMenuList);
		// The test waits for an adapter rather than for rows: the failed load still sets one, and
		// it holds nothing.
		TestSupport.waitFor(() -> none.getAdapter() != null);
		assertEquals(0, none.getCount());
	}

	@Test
	public void topDownloadsListsTheMostDownloadedFirst() {
		TopDownloadUI top = open(TopDownloadUI.class, null);
		// Six rows are waited for, but only the first three are checked, in download order.
		ListView tracks = rows(top, R.id.pickList, 6);
		assertEquals(asList("Midnight Drive", "Howl", "Glass Heart"),
				texts(tracks, R.id.tvAlbumTitle).subList(0, 3));
	}

	@Test
	public void genresLeadFromALanguageThroughASubLevelToTracks() {
		GenreUI languages = open(GenreUI.class, null);
		// Five language rows; the second leads to the Malay sub-genres.
		ListView rows = rows(languages, R.id.genrelanguageList, 5);
		SubGenreUI malay = open(SubGenreUI.class, tap(languages, rows, 1));
		rows = rows(malay, R.id.genrelanguageList, 3);
		assertEquals(asList("Malaysia", "Indonesia", "All Malay"), texts(rows, R.id.genreTitle));
		SubGenreUI malaysia = open(SubGenreUI.class, tap(malay, rows, 0));
		rows = rows(malaysia, R.id.genrelanguageList, 2);
		assertEquals("Pop", texts(rows, R.id.genreTitle).get(0));
		GenreDetailUI pop = open(GenreDetailUI.class, tap(malaysia, rows, 0));
		assertEquals("Pop", title(pop));
		assertEquals(asList("Bintang Malam"), texts(rows(pop, R.id.pickList, 1), R.id.tvAlbumTitle));

		// After the stored language is changed, the sub-genre screen opened with no intent lists
		// the sub-genres of the stored language.
		SharedPreferenceUtil.editLanguage(Language.CHINESE);
		rows = rows(open(SubGenreUI.class, null), R.id.genrelanguageList, 3);
		assertEquals(asList("Mandarin", "Cantonese", "All Chinese"), texts(rows, R.id.genreTitle));
	}

	/**
	 * Builds count albums named from "Album from" upward; for example, albums(10, 10) gives Album
	 * 10 to Album 19.
	 */
	private static List<AlbumInfo> albums(int from, int count) {
		List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
		for (int i = from; i < from + count; i++) {
			albums.add(new AlbumInfo());
			albums.get(albums.size() - 1).setName("Album " + i);
		}
		return albums;
	}

	/** A paged list shows what its adapter holds; a page that fails is asked for again. */
	@Test
	public void aPagedListShowsWhatItHoldsAndAsksAgainForAFailedPage() {
		// A bare activity hosts the lists, so no screen code fills them.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		StoreItemArtistsAdapter holding = new StoreItemArtistsAdapter(screen, "");
		holding.replaceList(albums(0, 3));
		ListView held = new ListView(screen);
		// Three records are wanted, three are held and pages are 10, so the list gets the given
		// adapter itself, not one wrapped with a footer.
		new AMPedListView<AlbumInfo>(10) {
			public Collection<AlbumInfo> getNewRecords(int page) {
				return null;
			}

			public int getNumRecords() {
				return 3;
			}
		}.createListView(held, screen, holding);
		assertEquals(holding, held.getAdapter());

		List<Integer> asked = new ArrayList<Integer>();
		ListView list = new ListView(screen);
		screen.setContentView(list);
		// Here 25 records are wanted with pages of 10. Page n returns albums (n-1)*10 to n*10-1,
		// except the second call, which returns null as a failed page.
		new AMPedListView<AlbumInfo>(10) {
			public Collection<AlbumInfo> getNewRecords(int page) {
				asked.add(page);
				return asked.size() == 2 ? null : albums(page * 10 - 10, 10);
			}

			public int getNumRecords() {
				return 25;
			}
		}.createListView(list, screen, new StoreItemArtistsAdapter(screen, ""));
		// The first page loads without a tap, so asked becomes [1].
		finishBackgroundWork();
		for (int click = 0; click < 2; click++) {
			// Clicking the last row, the footer, asks for the next page. The first click asks for
			// page 2 and fails; the second asks for page 2 again and gets it, giving [1, 2, 2] and
			// 20 held albums.
			list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
			finishBackgroundWork();
		}
		assertEquals(asList(1, 2, 2), asked);
		// Because of the footer the list's adapter is a HeaderViewListAdapter; the wrapped adapter
		// counts only the records.
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	/** A page that fails to load leaves an empty list empty. */
	@Test
	public void listsTakeAMissingPageWhileEmpty() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		StoreItemASearchAdapter artists = new StoreItemASearchAdapter(screen, "");
		// Each adapter is handed a null list, and none may fail on it.
		artists.replaceList(null);
		StoreItemArtistsAdapter albums = new StoreItemArtistsAdapter(screen, "");
		albums.replaceList(null);
		FArtistAdapter featured = new FArtistAdapter(screen, new ArrayList<ArtistInfo>());
		featured.replaceList(null);
		DownloadedItemAdapter downloaded = new DownloadedItemAdapter(screen, new ArrayList<LibraryRecord>());
		downloaded.replaceList(null);
		AlbumDetailAdapter tracks = new AlbumDetailAdapter(screen, screen);
		tracks.replaceList(null);
		// A second null on the already emptied list must also leave it empty.
		tracks.replaceList(null);
		SearchPredictAdapter predicted = new SearchPredictAdapter(screen, new ArrayList<SearchPredictInfo>());
		predicted.replaceList(null);
		// Group counts for the expandable adapters and item counts for the rest; the sum must be
		// zero.
		assertEquals(0, artists.getCount() + albums.getCount() + featured.getCount() + downloaded.getGroupCount()
				+ tracks.getGroupCount() + predicted.getCount());
	}

	/** Taps the preview of the second and third rows at once; each fetches its own track. */
	private static void previewTwo(ListView tracks, int viewId) {
		// Group views are built straight from the adapter, so the rows need not be on screen.
		ExpandableListAdapter adapter = ((ExpandableListView) tracks).getExpandableListAdapter();
		adapter.getGroupView(1, false, null, tracks).findViewById(viewId).performClick();
		adapter.getGroupView(2, false, null, tracks).findViewById(viewId).performClick();
		// Done when both previews are cached as files named by item id and the preview download
		// manager's item id is back to -1.
		TestSupport.waitFor(() -> preview(adapter, 1).exists() && preview(adapter, 2).exists()
				&& AMPedApp.prelistenDLManager.getItemId() == -1);
	}

	/**
	 * A row's preview file is the preview folder followed by the item id and ".mp3".
	 */
	private static File preview(ExpandableListAdapter adapter, int row) {
		return new File(Config.getCacheFolderPrelisten() + ((ItemInfo) adapter.getGroup(row)).getItemID() + ".mp3");
	}

	@Test
	public void eachPreviewPlaysTheTrackTappedAndFreesThePlayerBefore() {
		// Every media source gets a 30-second duration and no preparation delay, so the shadow
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// Clearing the shared preview player makes sure the one awaited below is new.
		AMPedApp.prelistenPlayer = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailUI.class);
		AlbumDetailUI album = open(AlbumDetailUI.class, intent.putExtra("album", new AlbumInfoWS(
				Config.getConnectString_MobileClient(), "").getAlbumInfo(Config.getLanguageType(), 2)));
		ListView tracks = rows(album, R.id.albumDetailList, 3);
		tracks.getChildAt(0).findViewById(R.id.tvAlbumTitle).performClick();
		TestSupport.waitFor(() -> AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying());
		PlayerUtil first = AMPedApp.prelistenPlayer;
		assertEquals(104, first.getItemId());
		previewTwo(tracks, R.id.tvAlbumTitle);
		// Starting new previews releases the earlier player, which its shadow shows in the END
		// state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// The same check on the pick list, tapping the album image.
		previewTwo(rows(open(PickUI.class, null), R.id.pickList, 10), R.id.albumImage);

		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// A genre detail list is built by hand on a bare activity with the first page of album
		// items; only the adapter's preview buttons are needed.
		ExpandableListView genre = new ExpandableListView(screen);
		// The pick list id lets rows find this view.
		genre.setId(R.id.pickList);
		screen.setContentView(genre);
		GenreDetailAdapter adapter = new GenreDetailAdapter(screen, screen);
		adapter.setItemList(new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1));
		genre.setAdapter(adapter);
		previewTwo(rows(screen, R.id.pickList, 3), R.id.albumImage);
	}
}
