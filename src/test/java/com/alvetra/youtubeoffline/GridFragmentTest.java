/*
 * Loads feed URLs into a GridFragment placed in MainActivity's main frame and checks the grid
 * against the videos held by the service from StandIn.start, whose requests list records each
 * request as method plus URL. show commits the fragment and blocks until the progress bar is no
 * longer visible, so every test reads the grid after the first page has loaded or failed. The
 * tests cover row labels, paging in pages of 15, the empty and failed states with their reload
 * button, row taps, and LoaderFaveroit.ParseFeed on its own.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class GridFragmentTest {
	VideoService service;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		activity = MainActivityTest.launch();
		// MainActivityTest shows that a first launch opens the side menu; toggling here changes
		// that menu state before any grid work.
		activity.menu.toggle();
	}

	/** Shows the feed in the main frame as MainActivity's showResults does. */
	GridView show(String url) throws Exception {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.Frame, GridFragment.newInstance(url, "feature", null, activity.getSupportFragmentManager(), "Home", R.id.Frame))
				.commit();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done only means the progress bar is hidden, whatever the outcome, so callers
				// must check for rows, the empty view or the reload panel themselves.
				return activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE;
			}
		});
		return (GridView) activity.findViewById(R.id.gridView);
	}

	@Test
	public void rowsShowTheFeedAndTheNextPageIsAppendedAtTheEnd() throws Exception {
		final GridView grid = show("https://gdata.youtube.com/feeds/api/standardfeeds/US/most_popular?");
		List<VideoService.Video> popular = service.standard("most_popular", null);
		View row = grid.getAdapter().getView(0, null, grid);
		// Each row shows the title, "By " with the uploader's name looked up in users, "View : "
		// with the view count, and, in the numviews field, the duration formatted by
		// utls.getTimeFormat.
		assertEquals(popular.get(0).title, ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("By " + service.users.get(popular.get(0).user).name, ((TextView) row.findViewById(R.id.artist)).getText().toString());
		assertEquals("View : " + popular.get(0).views, ((TextView) row.findViewById(R.id.liketext)).getText().toString());
		assertEquals(utls.getTimeFormat(popular.get(0).seconds), ((TextView) row.findViewById(R.id.numviews)).getText().toString());
		assertEquals(15, BrowseTest.titles(grid).size());
		// The first request fetches 15 rows, so index 14 is the last. Selecting it must request
		// start-index=16 (15 loaded plus one, counted from 1) with max-results=15, and rows are
		// appended until the grid holds every video the service has.
		grid.setSelection(14);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == service.videos.size();
			}
		});
		assertTrue(service.requests.contains("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/most_popular?start-index=16&max-results=15&v=2.1"));
		// Row 15 is the first row of the second page and must match the 16th video of the feed.
		assertEquals(popular.get(15).title, BrowseTest.titles(grid).get(15));
	}

	@Test
	public void emptyFeedShowsNoResults() throws Exception {
		GridView grid = show("https://gdata.youtube.com/feeds/api/videos?q=nothingmatchesthis&");
		// An empty feed leaves zero rows, shows the result view, and keeps the reload panel
		// INVISIBLE.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.result).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.reloadpak).getVisibility());
	}

	@Test
	public void failedLoadShowsReloadAndReloadAsksAgain() throws Exception {
		show("https://gdata.youtube.com/feeds/api/unknown?");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reloadpak).getVisibility());
		final String request = "GET https://gdata.youtube.com/feeds/api/unknown?start-index=1&max-results=15&v=2.1";
		// Counts earlier requests for the same URL, so the wait passes only once reload has sent
		// exactly one more request and the panel shows again after that retry also fails.
		final int asked = Collections.frequency(service.requests, request);
		activity.findViewById(R.id.reload).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(service.requests, request) == asked + 1
						&& activity.findViewById(R.id.reloadpak).getVisibility() == View.VISIBLE;
			}
		});
		// A next page that fails, then loads on reload, keeps every row of the first page.
		final GridView grid = show("https://gdata.youtube.com/feeds/api/standardfeeds/US/most_popular?");
		List<VideoService.Video> popular = service.standard("most_popular", null);
		// AccountTest.whileFailing performs the selection and waits for the reload panel while
		// requests fail; after it, the same reload button must fetch the second page.
		AccountTest.whileFailing(new Runnable() {
			public void run() {
				grid.setSelection(14);
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.reloadpak).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.reload).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == service.videos.size();
			}
		});
		// Index 14 is the last row of the first page, which must still hold the same title after
		// the retried page is appended.
		assertEquals(popular.get(14).title, BrowseTest.titles(grid).get(14));
	}

	@Test
	public void tappingARowOpensThePlayerScreen() throws Exception {
		GridView grid = show("https://gdata.youtube.com/feeds/api/standardfeeds/US/top_rated?");
		VideoService.Video first = service.standard("top_rated", null).get(0);
		// A tap starts PlayerManegarV with the video id, title and uploader under ID, title and
		// IDU, and with Type set to "Normal".
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerManegarV.class.getName(), started.getComponent().getClassName());
		assertEquals(first.id, started.getStringExtra("ID"));
		assertEquals(first.title, started.getStringExtra("title"));
		assertEquals(first.user, started.getStringExtra("IDU"));
		assertEquals("Normal", started.getStringExtra("Type"));
	}

	@Test
	public void feedParserKeepsEntriesAndRefusesWhatIsNoFeed() {
		// The first entry has only a title, so the fields it lacks come back as empty strings, as
		// HD shows. The second entry takes idsubcribe from the end of its id tag.
		List<HashMap<String, String>> rows = LoaderFaveroit.ParseFeed("<feed><title>t</title><entry><title>Only a title</title></entry>"
				+ "<entry><id>tag:youtube.com,2008:user:viewer:subscription:techtalks</id><title>Tech Talks</title></entry></feed>");
		assertEquals(2, rows.size());
		assertEquals("Only a title", rows.get(0).get("title"));
		assertEquals("", rows.get(0).get("HD"));
		assertEquals("techtalks", rows.get(1).get("idsubcribe"));
		// Markup with no feed, and empty input, make ParseFeed return null rather than an empty
		// list.
		assertNull(LoaderFaveroit.ParseFeed("<html><body>Service unavailable</body></html>"));
		assertNull(LoaderFaveroit.ParseFeed(""));
	}
}
