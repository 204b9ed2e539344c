/*
 * Checks the search screen, Searchb, against the VideoService from StandIn.start: the three result
 * tabs for a query, the filter dialog's effect on the request sent and on the listed videos, and
 * the suggestion box in MainActivity's search view. search builds Searchb from an ACTION_SEARCH
 * intent. tabs uses StandIn.waitFor to wait until every tab has finished loading, then reads the
 * titles. Expected video titles come from asking the service itself with the same parameters, cut
 * to the first 15, so a change in page size or in the query the app sends shows up as a mismatch.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import br.com.dina.ui.widget.UITableView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	VideoService service;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
	}

	/**
	 * Builds the activity the way the system delivers a search, with the query in
	 * SearchManager.QUERY.
	 */
	static Searchb search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(Searchb.class, intent).setup().get();
	}

	/** The rows of the three tabs once loaded, by the kind of row: videos, channels, playlists. */
	static Map<String, List<String>> tabs(Searchb activity) throws Exception {
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Fewer than three pages means the pager has not yet made every tab.
				if (pager.getChildCount() < 3)
					return false;
				for (int i = 0; i < pager.getChildCount(); i++) {
					Adabtr rows = (Adabtr) ((GridView) pager.getChildAt(i).findViewById(R.id.gridView)).getAdapter();
					// A tab counts as still loading while its progress bar is visible or while its
					// last row carries a "State" value, so such a list is not read yet.
					if (pager.getChildAt(i).findViewById(R.id.progressbar).getVisibility() == android.view.View.VISIBLE
							|| rows.getCount() > 0 && rows.getItem(rows.getCount() - 1).get("State") != null)
						return false;
				}
				return true;
			}
		});
		Map<String, List<String>> tabs = new HashMap<String, List<String>>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridView);
			Adabtr rows = (Adabtr) grid.getAdapter();
			// Each row overwrites the kind, so the last row decides the key. An empty tab keeps
			// the adapter's class name and lands under that key instead of videos, channels or
			// playlists.
			String kind = rows.getClass().getName();
			List<String> titles = new ArrayList<String>();
			for (int r = 0; r < rows.getCount(); r++) {
				HashMap<String, String> row = rows.getItem(r);
				kind = row.containsKey("channelId") ? "channels" : row.containsKey("playlistId") ? "playlists" : "videos";
				titles.add(row.get("title"));
			}
			// If two tabs resolve to the same kind, the map keeps only the later one.
			tabs.put(kind, titles);
		}
		return tabs;
	}

	List<String> videoTitles(Map<String, String> q) {
		List<String> titles = new ArrayList<String>();
		for (VideoService.Video v : service.search(null, q))
			titles.add(v.title);
		// 15 matches max-results=15 in the requests the app sends. With fewer hits, for example 3,
		// min gives 3 and all of them are kept.
		return titles.subList(0, Math.min(15, titles.size()));
	}

	@Test
	public void searchShowsVideosChannelsAndPlaylistsForTheQuery() throws Exception {
		Searchb activity = search("tech");
		assertEquals("Result of : tech", activity.getSupportActionBar().getTitle());
		Map<String, List<String>> tabs = tabs(activity);
		Map<String, String> q = new HashMap<String, String>();
		q.put("q", "tech");
		assertEquals(videoTitles(q), tabs.get("videos"));
		assertEquals(java.util.Arrays.asList("Tech Talks"), tabs.get("channels"));
		assertEquals(java.util.Arrays.asList("Tech weekend"), tabs.get("playlists"));
	}

	@Test
	public void filtersReachTheQueryAndChangeTheResults() throws Exception {
		final Searchb activity = search("about");
		// Waits for the unfiltered results first, so the tabs read after the filters are applied
		// are the reloaded ones.
		tabs(activity);
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_Fillters)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(R.id.tableView)).getChildAt(3).performClick();
		((ViewGroup) dialog.findViewById(R.id.tableView2)).getChildAt(3).performClick();
		((ViewGroup) dialog.findViewById(R.id.tableView3)).getChildAt(1).performClick();
		((ViewGroup) dialog.findViewById(R.id.tableView3)).getChildAt(2).performClick();
		((ViewGroup) dialog.findViewById(R.id.tableView3)).getChildAt(2).performClick();
		// Row 2 of the third table was tapped twice, and row 1 must still be checked; that holds
		// only if taps there toggle rows rather than check one row alone.
		assertTrue(((UITableView) dialog.findViewById(R.id.tableView3)).GetCheckedItem(1));
		dialog.findViewById(R.id.Done).performClick();
		// The request must carry the chosen filters in exactly this order, with start-index 1, or
		// waitFor fails after 20 s.
		StandIn.waitRequest("GET http://gdata.youtube.com/feeds/api/videos?q=about&duration=medium&orderby=viewCount&hd=true"
						+ "&format=6&safeSearch=none&start-index=1&max-results=15&v=2.1");
		Map<String, String> q = new HashMap<String, String>();
		q.put("q", "about");
		q.put("duration", "medium");
		q.put("orderby", "viewCount");
		q.put("hd", "true");
		// Guards against filters that change nothing: the filtered query must match more than one
		// video but fewer than all of them.
		assertTrue(videoTitles(q).size() > 1 && videoTitles(q).size() < service.videos.size());
		assertEquals(videoTitles(q), tabs(activity).get("videos"));
	}

	@Test
	public void typedTextBringsSuggestionsAndPickingOneStartsSearchbOnceWithIt() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		// searchView and adapterComplete are private fields of MainActivity, so they are read by
		// reflection.
		Field field = MainActivity.class.getDeclaredField("searchView");
		field.setAccessible(true);
		SearchView box = (SearchView) field.get(activity);
		// The searchable info Android builds from the manifest; Robolectric's SearchManager has none.
		Method meta = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
		meta.setAccessible(true);
		// The receiver is null because getActivityMetaData is static; the XML comes from
		// R.xml.searchable and targets Searchb, as the manifest entry would.
		box.setSearchableInfo((SearchableInfo) meta.invoke(null, activity, activity.getResources().getXml(R.xml.searchable),
				new ComponentName(activity, Searchb.class)));
		field = MainActivity.class.getDeclaredField("adapterComplete");
		field.setAccessible(true);
		PlacesAutoCompleteAdapter adapter = (PlacesAutoCompleteAdapter) field.get(activity);
		// The query runs directly on the test thread; "restoration" matches two suggestions in the
		// service data, and the first is the part 1 title.
		Cursor suggestions = adapter.runQueryOnBackgroundThread("restoration");
		assertEquals(2, suggestions.getCount());
		adapter.changeCursor(suggestions);
		assertEquals("Classic car restoration part 1", adapter.getItem(0));
		((AutoCompleteTextView) box.findViewById(R.id.abs__search_src_text)).getOnItemClickListener().onItemClick(null, null, 0, 0);
		// Clicking suggestion 0 puts its text in the box and submits it.
		assertEquals("Classic car restoration part 1", box.getQuery().toString());
		Intent started = shadowOf(activity).getNextStartedActivity();
		// A second read that gives null proves the pick started Searchb just once.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Searchb.class.getName(), started.getComponent().getClassName());
		assertEquals("Classic car restoration part 1", started.getStringExtra(SearchManager.QUERY));
		box.setQuery("", false);
		// With an empty, expanded box, the first back press only collapses it and the activity
		// keeps running; the second press finishes it.
		box.setIconified(false);
		activity.onBackPressed();
		assertTrue(box.isIconified() && box.getVisibility() == View.VISIBLE && !activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
