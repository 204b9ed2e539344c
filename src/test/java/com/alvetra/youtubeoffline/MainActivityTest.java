/*
 * Launches MainActivity as the home screen and checks the first screen: the side menu, the bubble
 * counter, the first search request, and the grid rows against the service's videos. launch is
 * shared with GridFragmentTest and waits until loading has settled.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	VideoService service;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		// Clears recorded requests so that the first search request found below comes from this
		// test's launch.
		service.requests.clear();
	}

	static MainActivity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adabtr rows = (Adabtr) ((GridView) activity.findViewById(R.id.gridView)).getAdapter();
				// && binds tighter than ||, so this waits either for rows whose last row has no
				// State value or for the visible result view of an empty search.
				return rows.getCount() > 0 && rows.getItem(rows.getCount() - 1).get("State") == null
						|| activity.findViewById(R.id.result).getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	@Test
	public void startOpensMenuOnceAndShowsTheSearchForOneOfItsTerms() throws Exception {
		MainActivity activity = launch();
		assertTrue(activity.menu.isMenuShowing());
		assertEquals("00", ((TextView) activity.findViewById(R.id.buble)).getText().toString());
		String search = null;
		// Keeps only the first search request; the test fixes its suffix, not its query term.
		for (String request : service.requests)
			if (search == null && request.startsWith("GET https://gdata.youtube.com/feeds/api/videos?q="))
				search = request;
		assertTrue(search, search.endsWith("&strict=true&start-index=1&max-results=15&v=2.1"));
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		assertTrue(grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) grid.getAdapter().getItem(i);
			assertEquals(row.get("title"), service.videos.get(row.get("IdVedio")).title);
		}
		// A second launch in the same test must not open the menu again.
		assertTrue(launch().menu.isMenuShowing() == false);
		// With Login cleared beforehand, recreating a launched activity must leave it false.
		Setting.Login = false;
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().recreate();
		assertTrue(!Setting.Login);
	}
}
