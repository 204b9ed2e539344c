/*
 * Robolectric tests for the browse screens: the trending feed, Top Rated with its three time
 * pages, and a category picked from the See quick-action menu. Each test clicks a menu view and
 * waits for the request logged by the StandIn VideoService. It then checks the grid's titles
 * against the service's own feed for the same query. titles() is also the shared
 * wait-for-loaded-grid helper used by the other test classes.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.Prinevik.MSPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	VideoService service;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
	}

	/** The titles of the grid's rows once its page has loaded. */
	static List<String> titles(final GridView grid) throws Exception {
		// The grid counts as loaded once it has rows and its last row has no "State" value; titles
		// are read only after that.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adabtr rows = (Adabtr) grid.getAdapter();
				return rows.getCount() > 0 && rows.getItem(rows.getCount() - 1).get("State") == null;
			}
		});
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.add(((Adabtr) grid.getAdapter()).getItem(i).get("title"));
		return titles;
	}

	/**
	 * Titles of the first max videos. Math.min handles shorter feeds: 4 videos with max 15 give 4
	 * titles, not an exception.
	 */
	List<String> expected(List<VideoService.Video> videos, int max) {
		List<String> titles = new ArrayList<String>();
		for (VideoService.Video v : videos.subList(0, Math.min(max, videos.size())))
			titles.add(v.title);
		return titles;
	}

	@Test
	public void trendingShowsTheTrendingFeed() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		activity.findViewById(R.id.Trend).performClick();
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/on_the_web?start-index=1&max-results=15&v=2.1");
		assertEquals("Trending", activity.getSupportActionBar().getTitle());
		// Only the first 15 rows are compared, since the grid may hold more than the first page.
		assertEquals(expected(service.standard("on_the_web", null), 15),
				titles((GridView) activity.findViewById(R.id.gridView)).subList(0, 15));
	}

	@Test
	public void topRatedAfterFeaturedShowsItsOwnTodayThisWeekAndAllPages() throws Exception {
		final MainActivity activity = MainActivityTest.launch();
		activity.findViewById(R.id.Featured).performClick();
		// Featured is loaded first, so the check shows that Top Rated's pages are its own and not
		// Featured's.
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/recently_featured?time=today&start-index=1&max-results=15&v=2.1");
		activity.findViewById(R.id.TopRated).performClick();
		assertEquals("Top Rated", activity.getSupportActionBar().getTitle());
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		String[] times = { "today", "this_week", "all_time" };
		for (int page = 0; page < 3; page++) {
			// instantiateItem returns the page's fragment, creating it if needed. Its view appears
			// later, so the test waits for it.
			final Fragment grid = (Fragment) pager.getAdapter().instantiateItem(pager, page);
			StandIn.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getView() != null;
				}
			});
			assertSame(pager, grid.getView().getParent());
			List<String> shown = titles((GridView) grid.getView().findViewById(R.id.gridView));
			// The time name is the failure message. shown is cut to at most 15, so a shorter page
			// is compared whole.
			assertEquals(times[page], expected(service.standard("top_rated", times[page]), 15), shown.subList(0, Math.min(15, shown.size())));
		}
		// Opening Setting leaves the same pager in place. Switching from Trend to Most Shared
		// reuses the same Frame view rather than a new one.
		activity.findViewById(R.id.Setting).performClick();
		assertSame(pager, activity.findViewById(R.id.pager));
		activity.findViewById(R.id.Trend).performClick();
		View frame = activity.findViewById(R.id.Frame);
		activity.findViewById(R.id.MostShared).performClick();
		assertSame(frame, activity.findViewById(R.id.Frame));
	}

	@Test
	public void categoryFromSeeShowsItsFeedAndTitle() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		activity.quickAction.show(activity.findViewById(R.id.see));
		((LinearLayout) activity.quickAction.getContentView()).getChildAt(1).performClick();
		assertEquals("Comedy", activity.getSupportActionBar().getTitle());
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/videos/-/Comedy?start-index=1&max-results=15&v=2.1");
		List<String> shown = titles((GridView) activity.findViewById(R.id.gridView));
		// An empty filter map gives the service's plain search for "Comedy", which must match the
		// grid exactly.
		assertEquals(expected(service.search("Comedy", new java.util.HashMap<String, String>()), 15), shown);
	}
}
