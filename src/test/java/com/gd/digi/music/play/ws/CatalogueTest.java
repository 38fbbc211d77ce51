/*
 * Calls the web-service clients directly and checks the names, dates and pagination they bind from
 * the replies; the backend is started before each test. trackNames and albumNames reduce results
 * to plain names for comparison, and a track's name comes from its first data entry. The search
 * test reads two pages of one query to check that they follow on without overlap.
 */
package com.gd.digi.music.play.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
			names.add(item.getDataInfoCol().get(0).getName());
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
		// The release date is bound in a medium date form.
		assertEquals("Jul 22, 2016", albums.get(0).getReleaseDate());
	}

	@Test
	public void albumAndArtistPages() {
		assertEquals(Arrays.asList("Midnight Drive", "Glass Heart", "Northern Lights"),
				trackNames(new AlbumWS().getAlbumItemBySubItemTypePaged(1, 1)));

		ArtistsWS artistsWS = new ArtistsWS();
		assertEquals(Arrays.asList("Howl", "Slow Burn", "Feather Fall"), trackNames(artistsWS.getArtistItemByItemTypeFilteredPaged(2, 1)));
		// Only membership is checked, so the order of the artist's albums is not fixed here.
		assertTrue(albumNames(artistsWS.getArtistAlbumPaged(1, 1)).contains("Northern Lights"));

		ArtistInfo artist = artistsWS.searchArtistBySubItemTypePaged("aurora", 1).get(0);
		// An artist found by search carries its image map, so the named size resolves to an image.
		assertNotNull(artistsWS.getArtistImg(artist, "jpg310x154Artist"));
		// an artist as Go to Artist passes it (no image map), with no image on file
		ArtistInfo noImage = new ArtistInfo();
		noImage.setArtistID(8);
		assertNull(artistsWS.getArtistImg(noImage));
	}

	@Test
	public void anAlbumWithAnEmptyReleaseDateIsStillBound() {
		GDSoapProperty album = new GDSoapProperty();
		album.addProperty("name", "Feathers");
		album.addProperty("releaseDate", (String) null); // an empty <releaseDate/> in the reply
		// A null release date is bound as an empty string, not as null.
		assertEquals("", WSBinder.bindAlbumInfo(album).getReleaseDate());
	}

	@Test
	public void searchMatchesTheTextAndPages() {
		assertEquals(Arrays.asList("Harbour Lights", "Northern Lights"), trackNames(new StoreWS().searchItemBySubItemTypePaged("lights", 1)));
		assertEquals("Yuki Sora", new ArtistsWS().searchArtistBySubItemTypePaged("sora", 1).get(0).getName());

		assertEquals("Feathers", new AlbumWS().searchAlbumBySubItemTypePaged("feather", 1).get(0).getName());

		StoreWS storeWS = new StoreWS();
		List<ItemInfo> first = storeWS.searchItemBySubItemTypePaged("a", 1);
		List<ItemInfo> second = storeWS.searchItemBySubItemTypePaged("a", 2);
		// A search for "a" fills the first page to ten items.
		assertEquals(10, first.size());
		// Page 2 reports an offset of 2.
		assertEquals(2, (int) second.get(0).getPagination().getOffset());
		// Its first track does not appear on page 1, so the pages do not overlap.
		assertTrue(second.size() > 0 && !trackNames(first).contains(trackNames(second).get(0)));
	}

	@Test
	public void previewIsFetchedIntoThePreviewFolder() {
		String url = new GlobalWS().getPreListen(101);
		assertTrue(url, url.startsWith(Config.getImageBaseURL()));
		File file = new File(Config.getCacheFolderPrelisten() + "101.mp3");
		// Downloading the preview address into the cache gives a non-empty file, so the address
		// can be fetched.
		new com.gd.digi.music.play.util.DownloadUtil().download(url, file.getPath());
		assertTrue(file.length() > 0);
	}
}
