package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.Language;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.db.LocalDataHandler;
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
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends ScreenTest {

	@Test
	public void newAlbumOpensItsTracksToLikeAndShare() {
		logIn("60121000001");
		NAlbumUI news = open(NAlbumUI.class, null);
		ListView albums = rows(news, R.id.NewAlbumMenuList, 2);
		assertEquals(asList("Feathers", "Northern Lights"), texts(albums, R.id.albumName));

		AlbumDetailUI album = open(AlbumDetailUI.class, tap(news, albums, 0));
		ListView tracks = rows(album, R.id.albumDetailList, 3);
		assertEquals(asList("Howl", "Feather Fall", "Slow Burn"), texts(tracks, R.id.tvAlbumTitle));
		assertEquals("The Night Owls", title(album));

		album.findViewById(R.id.ivAlbumLike).performClick();
		TestSupport.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", new AlbumInfoWS(Config.getConnectString_MobileClient(), "")
				.getAlbumInfo(Config.getLanguageType(), 2).getRating());

		album.findViewById(R.id.ivAlbumShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Feathers " + Config.getImageBaseURL() + "album/2-jpg128x128Album.jpg",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anAlbumScreenOpenedWithoutItsAlbumShowsNoneToLikeOrShare() {
		logIn("60121000001");
		AlbumDetailUI album = open(AlbumDetailUI.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumDetailUI.class).putExtra("page", 1));
		album.findViewById(R.id.ivAlbumLike).performClick();
		album.findViewById(R.id.ivAlbumShare).performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void featuredArtistShowsTracksAndAlbumsToLikeAndShare() {
		FArtistUI featured = open(FArtistUI.class, null);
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
		assertTrue(AMPedApp.ArtistLikedList.contains("3"));
		like.performClick();
		TestSupport.waitFor(
				() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.songlist_like);
		assertTrue(AMPedApp.ArtistLikedList.isEmpty());
		artist.findViewById(R.id.ivAlbumShare).performClick();
		assertEquals("Share", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		((FragmentTabHost) artist.findViewById(R.id.tabhost)).setCurrentTab(1);
		ListView albums = rows(artist, R.id.artistTrackList, 1);
		assertEquals(asList("Bintang"), texts(albums, R.id.albumName));
		Intent detail = tap(artist, albums, 0);
		assertEquals(AlbumDetailUI.class.getName(), detail.getComponent().getClassName());
		assertEquals("Bintang", ((AlbumInfo) detail.getSerializableExtra("album")).getName());
	}

	/** A number the login accepts with no member record, and a visitor, are asked to log in. */
	@Test
	public void withoutAMemberRecordLikeAndDownloadAskToLogIn() {
		AMPedApp.isSuccessLogin = true;
		ExpandableListView tracks = (ExpandableListView) rows(open(PickUI.class, null), R.id.pickList, 10);
		tracks.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int button : new int[] { R.id.addLike, R.id.addToDownload }) {
			tracks.getChildAt(1).findViewById(button).performClick();
			assertEquals("Please login", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		assertEquals(0, DownloadQueue.getQueueSize());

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
			tracks.getChildAt(2 * group + 1).findViewById(R.id.addLike).performClick();
			liked.add(String.valueOf(((ItemInfo) tracks.getExpandableListAdapter().getGroup(group)).getItemID()));
		}
		hold.countDown();
		finishBackgroundWork();
		assertEquals(liked, AMPedApp.TrackLikedList);
	}

	/** Of two track lists, the one closed is no longer refreshed as a download goes on. */
	@Test
	public void aClosedTrackListLetsGoOfTheDownloadQueue() {
		logIn("60121000001");
		Config.msisdn = "60121000001";
		List<ActivityController<PickUI>> screens = new ArrayList<ActivityController<PickUI>>();
		int[] refreshed = new int[2];
		for (int i = 0; i < 2; i++) {
			screens.add(Robolectric.buildActivity(PickUI.class).setup());
			ExpandableListView tracks = (ExpandableListView) rows(screens.get(i).get(), R.id.pickList, 10);
			tracks.expandGroup(0);
			shadowOf(Looper.getMainLooper()).idle();
			int screen = i;
			tracks.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
				public void onChanged() {
					refreshed[screen]++;
				}
			});
		}
		screens.get(0).destroy();
		ItemInfo item = (ItemInfo) ((ExpandableListView) screens.get(1).get().findViewById(R.id.pickList))
				.getExpandableListAdapter().getGroup(0);
		Music music = new Music();
		music.setId(item.getItemID());
		music.setItemInfo(item);
		music.setName(((DataInfo) item.getDataInfoCol().get(0)).getName());
		AMPedApp.downloadQueue.addItem(music);
		LocalDataHandler ldh = new LocalDataHandler(RuntimeEnvironment.getApplication(), AMPedApp.DATABASE_NAME);
		TestSupport.waitFor(() -> ldh.hasDownloaded(item.getItemID()) && refreshed[1] > 0);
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
		assertEquals(11, tracks.getCount());
		for (int scroll = 0; scroll < 3; scroll++) {
			tracks.setSelection(tracks.getCount() - 1);
			rows(playlist, R.id.pickList, 12);
		}
		List<String> shown = texts(tracks, R.id.tvAlbumTitle);
		assertEquals(asList("Sakura Rain", "Paper Boats", "Hujan"),
				shown.subList(shown.size() - 3, shown.size()));
		assertEquals(12, ((ExpandableListView) tracks).getExpandableListAdapter().getGroupCount());
		assertEquals(0, tracks.getFooterViewsCount());
	}

	@Test
	public void featuredAlbumsEndAtTheirLastPageAndOpenAnAlbum() {
		FAlbumUI featured = open(FAlbumUI.class, null);
		ListView albums = rows(featured, R.id.NewAlbumMenuList, 10);
		assertEquals(asList("Neon Seoul", "Moonlit Garden"), texts(albums, R.id.albumName).subList(0, 2));
		albums.setSelection(albums.getCount() - 1);
		TestSupport.waitFor(() -> albums.getFooterViewsCount() == 0);
		assertEquals(10, albums.getCount());
		Intent detail = tap(featured, albums, 9);
		assertEquals("Harbour Lights", ((AlbumInfo) detail.getSerializableExtra("album")).getName());

		// with the server out of reach the list is left empty
		System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1/");
		ListView none = open(FAlbumUI.class, null).findViewById(R.id.NewAlbumMenuList);
		TestSupport.waitFor(() -> none.getAdapter() != null);
		assertEquals(0, none.getCount());
	}

	@Test
	public void topDownloadsListsTheMostDownloadedFirst() {
		TopDownloadUI top = open(TopDownloadUI.class, null);
		ListView tracks = rows(top, R.id.pickList, 6);
		assertEquals(asList("Midnight Drive", "Howl", "Glass Heart"),
				texts(tracks, R.id.tvAlbumTitle).subList(0, 3));
	}

	@Test
	public void genresLeadFromALanguageThroughASubLevelToTracks() {
		GenreUI languages = open(GenreUI.class, null);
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

		SharedPreferenceUtil.editLanguage(Language.CHINESE);
		rows = rows(open(SubGenreUI.class, null), R.id.genrelanguageList, 3);
		assertEquals(asList("Mandarin", "Cantonese", "All Chinese"), texts(rows, R.id.genreTitle));
	}
}
