/*
 * Drives the app's screens end to end under Robolectric against the VideoService that
 * StandIn.start brings up before each test: a row's inline play and full-screen buttons, a channel
 * row from search results, and a playlist row that opens the playlist player. Each test clicks
 * views found by resource id, reads from Robolectric's shadow the Intent the activity tried to
 * start, and builds the next activity from that Intent. Tab contents and playback waits go through
 * helpers in PlayerTest, BrowseTest, SearchTest and MainActivityTest, so row keys such as
 * "IdVedio", "channelId" and "playlistId" must match what the adapters put in their rows.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	VideoService service;

	@Before
	public void setUp() throws Exception {
		// A new service for each test, so every test sees the same data; the field is kept so
		// tests can look videos and playlists up by id.
		service = StandIn.start();
	}

	/** Taps row position of the grid in the first of the pager's pages that shows rows with key. */
	static Intent tapRow(android.app.Activity activity, ViewPager pager, final String key, int position) throws Exception {
		// Pages are checked in child order and the first page whose first row has the key wins; a
		// page with no rows is skipped. With no match, the AssertionError names the key. If the
		// click starts no activity, the returned Intent is null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			List<HashMap<String, String>> rows = PlayerTest.tab(pager, i);
			if (!rows.isEmpty() && rows.get(0).containsKey(key)) {
				GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridView);
				grid.performItemClick(grid, position, position);
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no rows with " + key);
	}

	@Test
	public void inlinePlayInARowAndItsFullScreenButtonOpensThePlayer() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		// The side menu is opened first so that its TopRated entry can be clicked.
		activity.menu.toggle();
		activity.findViewById(R.id.TopRated).performClick();
		final GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.gridView);
		List<String> titles = BrowseTest.titles(grid);
		View row = grid.getChildAt(0);
		// Tapping the play image makes a VideoViewEx the row's first child, which the next line
		// casts.
		row.findViewById(R.id.Imageplay).performClick();
		VideoViewEx inline = (VideoViewEx) ((ViewGroup) row).getChildAt(0);
		@SuppressWarnings("unchecked")
		HashMap<String, String> first = (HashMap<String, String>) grid.getAdapter().getItem(0);
		// Waits until the inline player is playing the stream PlayerTest.stream picks for the
		// first row's video id.
		PlayerTest.waitPlaying(inline, PlayerTest.stream(service.videos.get(first.get("IdVedio")), 18));
		PlayerTest.controls(inline).findViewById(R.id.fullscreen).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Full screen must hand PlayerManegarV the same video id, and the title the grid showed
		// for that row.
		assertEquals(PlayerManegarV.class.getName(), started.getComponent().getClassName());
		assertEquals(first.get("IdVedio"), started.getStringExtra("ID"));
		assertEquals(titles.get(0), started.getStringExtra("title"));
	}

	@Test
	public void channelRowOpensTheChannelWithItsUploadsAndPlaylists() throws Exception {
		Searchb search = SearchTest.search("tech");
		Intent intent = tapRow(search, (ViewPager) search.findViewById(R.id.pager), "channelId", 0);
		assertEquals(ChannelInfo.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume with the tapped row's Intent.
		ChannelInfo channel = Robolectric.buildActivity(ChannelInfo.class, intent).setup().get();
		assertEquals("Tech Talks", ((TextView) channel.findViewById(R.id.title)).getText().toString());
		ViewPager pager = (ViewPager) channel.findViewById(R.id.pager);
		// Tab 0 holds the channel's uploads, four in this data, and numviews shows the same count;
		// tab 1 lists the channel's playlists.
		assertEquals(4, PlayerTest.tab(pager, 0).size());
		assertEquals("4", ((TextView) channel.findViewById(R.id.numviews)).getText().toString());
		assertEquals("Tech weekend", PlayerTest.tab(pager, 1).get(0).get("title"));
	}

	@Test
	public void playlistRowOpensThePlaylistPlayerAndPickingFromItPlays() throws Exception {
		Searchb search = SearchTest.search("weekend");
		Intent intent = tapRow(search, (ViewPager) search.findViewById(R.id.pager), "playlistId", 0);
		assertEquals(PlayerManegar.class.getName(), intent.getComponent().getClassName());
		PlayerManegar activity = Robolectric.buildActivity(PlayerManegar.class, intent).setup().get();
		VideoViewEx player = (VideoViewEx) activity.findViewById(R.id.youtube_view);
		VideoService.Playlist playlist = service.playlists.get("PLtech00001");
		PlayerTest.waitPlaying(player, PlayerTest.stream(service.videos.get(playlist.videos.get(0)), 18));
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Tab 0 shows the video now playing and tab 1 the whole playlist; picking item 2 must
		// switch playback to the playlist's third video.
		assertEquals(service.videos.get(playlist.videos.get(0)).title, PlayerTest.tab(pager, 0).get(0).get("title"));
		assertEquals(playlist.videos.size(), PlayerTest.tab(pager, 1).size());
		GridView list = (GridView) pager.getChildAt(1).findViewById(R.id.gridView);
		list.performItemClick(list, 2, 2);
		PlayerTest.waitPlaying(player, PlayerTest.stream(service.videos.get(playlist.videos.get(2)), 18));
		// Landscape qualifiers plus a 270-degree rotation make OnLockScreen(true) request reverse
		// landscape rather than plain landscape.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		activity.OnLockScreen(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
	}
}
