package com.gd.digi.music.play.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalogue reads, made as the screens make them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Before
	public void setUp() {
		TestSupport.startBackend();
	}

	private static List<String> trackNames(List<ItemInfo> items) {
		List<String> names = new ArrayList<String>();
		for (ItemInfo item : items) {
			names.add(((DataInfo) item.getDataInfoCol().get(0)).getName());
		}
		return names;
	}

	private static List<String> albumNames(List<AlbumInfo> albums) {
		List<String> names = new ArrayList<String>();
		for (AlbumInfo album : albums) {
			names.add(album.getName());
		}
		return names;
	}

	@Test
	public void newAlbumsFollowTheLanguageNewestFirst() {
		List<AlbumInfo> albums = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.vendor.example/")
				.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(1);
		assertEquals(Arrays.asList("Feathers", "Northern Lights"), albumNames(albums));
		assertEquals("Jul 22, 2016", albums.get(0).getReleaseDate());
	}

	@Test
	public void albumAndArtistPages() {
		assertEquals(Arrays.asList("Midnight Drive", "Glass Heart", "Northern Lights"),
				trackNames(new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1)));

		ArtistsWS artistsWS = new ArtistsWS();
		assertEquals(Arrays.asList("Howl", "Slow Burn", "Feather Fall"), trackNames(artistsWS.getArtistItemByItemTypeFilteredPaged(2, 1)));
		assertTrue(albumNames(artistsWS.getArtistAlbumPaged(1, 1)).contains("Northern Lights"));

		ArtistInfo artist = artistsWS.searchArtistBySubItemTypePaged("aurora", 1).get(0);
		assertNotNull(artistsWS.getArtistImg(artist, "jpg310x154Artist"));
	}

	@Test
	public void featuredAlbumsArtistsAndPlaylists() {
		FilterInfo filterInfo = new FilterInfo();
		filterInfo.setItemTypeList(Arrays.asList("FTD"));
		filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);
		List<AlbumInfo> albums = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/")
				.getCategoryAlbumFilteredPaged(Config.getLanguageType(), Config.getFeaturedAlbumsCategoryID(), 1, 10, filterInfo)
				.getAlbumInfoCollection();
		assertEquals("Neon Seoul", albums.get(0).getName());

		CategoryInfo artists = new ArtistInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/").getCategoryArtistPaged(1);
		assertEquals("Seoul Beat", artists.getArtistInfoCollection().get(0).getName());

		CategoryInfo playlist = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/").getCategoryByCatId(11);
		assertEquals("Chill Out", playlist.getName());
		assertEquals("Paper Boats", trackNames(new HomeWS().getPlaylistDetail(1, playlist.getCategoryID())).get(0));
	}

	@Test
	public void topDownloadsAndGenreTracks() {
		StoreWS storeWS = new StoreWS();
		assertEquals(Arrays.asList("Midnight Drive", "Howl", "Glass Heart"), trackNames(storeWS.getMostDownloadedList(1)).subList(0, 3));
		// English row 1 of the genre menu
		assertEquals(Arrays.asList("Howl", "Feather Fall"), trackNames(storeWS.getProductByGenreSubItemType("0-1", 1, RuntimeEnvironment.getApplication())));
	}

	@Test
	public void searchMatchesTheTextAndPages() {
		assertEquals(Arrays.asList("Harbour Lights", "Northern Lights"), trackNames(new StoreWS().searchItemBySubItemTypePaged("lights", 1)));
		assertEquals("Yuki Sora", new ArtistsWS().searchArtistBySubItemTypePaged("sora", 1).get(0).getName());

		assertEquals("Feathers", new AlbumWS().searchAlbumBySubItemTypePaged("feather", 1).get(0).getName());

		StoreWS storeWS = new StoreWS();
		List<ItemInfo> first = storeWS.searchItemBySubItemTypePaged("a", 1);
		List<ItemInfo> second = storeWS.searchItemBySubItemTypePaged("a", 2);
		assertEquals(10, first.size());
		assertEquals(2, (int) second.get(0).getPagination().getOffset());
		assertTrue(second.size() > 0 && !trackNames(first).contains(trackNames(second).get(0)));
	}

	@Test
	public void previewIsFetchedIntoThePreviewFolder() {
		String url = new GlobalWS().getPreListen(101);
		assertTrue(url, url.startsWith(Config.getImageBaseURL()));
		File file = new File(Config.getCacheFolderPrelisten() + "101.mp3");
		new com.gd.digi.music.play.util.DownloadUtil().download(url, file.getPath());
		assertTrue(file.length() > 0);
	}
}
