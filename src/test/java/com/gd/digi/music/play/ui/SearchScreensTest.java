/*
 * Tests the search screens through Robolectric: the popular-artists list, the suggestion screen
 * that typing leads to, and the result screen whose three tabs show tracks, artists and albums.
 * The class-level config swaps in the empty TabHost and TabSpec shadows from ScreenTest, so
 * FragmentTabHost's own tab code runs. The keyword is stored through SharedPreferenceUtil. Some
 * tests set it there to steer a screen opened without extras, and one reads it back after a tap.
 */
package com.gd.digi.music.play.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ui.activity.SearchPredictUI;
import com.gd.digi.music.play.ui.activity.SearchResultUI;
import com.gd.digi.music.play.ui.activity.SearchUI;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.SearchPredictInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/** Searching: popular artists, suggestions while typing, results in three tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ScreenTest.RealTabHost.class, ScreenTest.RealTabSpec.class })
public class SearchScreensTest extends ScreenTest {

	private static SearchView box(android.app.Activity screen) {
		return screen.findViewById(R.id.searchView);
	}

	@Test
	public void typingSuggestsAndSubmittingShowsTracksArtistsAndAlbums() {
		SearchUI search = open(SearchUI.class, null);
		// The search screen opens on five or more popular artists, with Seoul Beat first.
		ListView popular = rows(search, R.id.popularAList, 5);
		assertEquals("Seoul Beat", texts(popular, R.id.artistName).get(0));

		// Typing a first letter closes the search screen and starts the suggestion screen.
		box(search).setQuery("s", false);
		assertTrue(search.isFinishing());
		SearchPredictUI predict = open(SearchPredictUI.class, shadowOf(search).getNextStartedActivity());
		ListView suggestions = rows(predict, R.id.predictList, 9);
		assertEquals(asList("Glass Heart", "Northern Lights"), texts(suggestions, R.id.name).subList(0, 2));
		// The third suggestion's sub name joins two artists with a comma and a space.
		assertEquals("The Night Owls, Aurora Lane", texts(suggestions, R.id.subName).get(2));

		box(predict).setQuery("sa", false);
		// Typing "sa" narrows the same list view to a single suggestion.
		TestSupport.waitFor(() -> suggestions.getCount() == 1);
		assertEquals(asList("Sakura Rain"), texts(rows(predict, R.id.predictList, 1), R.id.name));
		Intent picked = tap(predict, suggestions, 0);
		assertEquals(SearchResultUI.class.getName(), picked.getComponent().getClassName());
		// Tapping a suggestion stores its name as the keyword and starts the result screen.
		assertEquals("Sakura Rain", SharedPreferenceUtil.getKeyword());

		// Submitting "li" with true starts the result screen for it.
		box(predict).setQuery("li", true);
		SearchResultUI result = open(SearchResultUI.class, shadowOf(predict).getNextStartedActivity());
		TextView matched = result.findViewById(R.id.totalMatched);
		ListView tracks = rows(result, R.id.artistTrackList, 3);
		assertEquals(asList("Harbour Lights", "Moonlit Garden"), texts(tracks, R.id.tvAlbumTitle).subList(0, 2));
		// The count covers all three tracks, not only the rows on screen.
		assertEquals("3 result(s) matched", matched.getText().toString());
		// a track opened with its arrow, then its row tapped: the actions close
		tracks.getChildAt(0).findViewById(R.id.albumExpandle).performClick();
		tap(result, tracks, 0);
		assertFalse(((ExpandableListView) tracks).isGroupExpanded(0));

		FragmentTabHost tabs = result.findViewById(R.id.tabhost);
		// Tab 1 reuses the list id for artists. The matched count follows the tab, turning to 1.
		tabs.setCurrentTab(1);
		ListView artists = rows(result, R.id.artistTrackList, 1);
		assertEquals(asList("Lin Mei"), texts(artists, R.id.albumName));
		TestSupport.waitFor(() -> matched.getText().toString().startsWith("1 "));

		tabs.setCurrentTab(2);
		ListView albums = rows(result, R.id.artistTrackList, 3);
		assertEquals(asList("Harbour Lights", "Moonlit Garden"), texts(albums, R.id.albumName).subList(0, 2));
		// Row 1 on the albums tab starts the album screen with Moonlit Garden's AlbumInfo.
		Intent album = tap(result, albums, 1);
		assertEquals("Moonlit Garden", ((AlbumInfo) album.getSerializableExtra("album")).getName());
	}

	@Test
	public void aKeywordSavedWithATrailingSpaceStaysOnItsResults() {
		// With the keyword "li " plus a trailing space, the result screen stays open and starts no
		// other screen.
		SharedPreferenceUtil.editKeyword("li ");
		SearchResultUI result = open(SearchResultUI.class, null);
		assertFalse(result.isFinishing());
		assertEquals(null, shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void aSuggestionPageComesBackWithItsReplyAndItsRequestThreadsEnd() {
		SearchPredictUI predict = open(SearchPredictUI.class, null);
		// getPredict runs on a worker thread, off the main looper. Page 1 for "s" starts with the
		// same two names that typing shows.
		CompletableFuture<List<String>> names = CompletableFuture.supplyAsync(() -> predict.getPredict("s", 1)
				.stream().map(SearchPredictInfo::getName).collect(Collectors.toList()));
		TestSupport.waitFor(names::isDone);
		assertEquals(asList("Glass Heart", "Northern Lights"), names.join().subList(0, 2));
		// Every Volley network and cache dispatcher thread must then have ended.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher));
	}

	@Test
	public void suggestionsPageOnToTheLastOne() {
		// With a single-space keyword, rows waits for 15 rows, footer included.
		SharedPreferenceUtil.editKeyword(" ");
		SearchPredictUI predict = open(SearchPredictUI.class, null);
		ListView suggestions = rows(predict, R.id.predictList, 15);
		// Selecting the last row, the footer, loads the next page until 16 suggestions show.
		// Selecting the end again finds no further page, the footer goes, and exactly 16 rows
		// remain, ending with Chao Phraya and Garage Tapes.
		suggestions.setSelection(suggestions.getCount() - 1);
		TestSupport.waitFor(() -> suggestions.getCount() - suggestions.getFooterViewsCount() == 16);
		suggestions.setSelection(suggestions.getCount() - 1);
		TestSupport.waitFor(() -> suggestions.getFooterViewsCount() == 0);
		assertEquals(16, suggestions.getCount());
		List<String> shown = texts(suggestions, R.id.name);
		assertEquals(asList("Chao Phraya", "Garage Tapes"), shown.subList(shown.size() - 2, shown.size()));
	}
}
