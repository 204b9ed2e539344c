/*
 * Opens PlayerManegarV for one video as a tapped row would, with ID, title, IDU and Type Normal,
 * and checks what its VideoViewEx plays and what its tabs show. Playback is checked through
 * Robolectric's shadow video view: waitPlaying blocks until the player's URI equals a URL built by
 * stream from a video id and an itag, so each test states a chosen quality as the itag it must end
 * on. FloatingTest also uses stream, waitPlaying and controls. network sets the Wi-Fi and mobile
 * state together.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	VideoService service;
	VideoService.Video video;
	PlayerManegarV activity;
	VideoViewEx player;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		video = service.videos.get("tech1xxxxxx");
		Intent intent = new Intent().putExtra("ID", video.id).putExtra("title", video.title).putExtra("IDU", video.user)
				.putExtra("Type", "Normal");
		activity = Robolectric.buildActivity(PlayerManegarV.class, intent).setup().get();
		player = (VideoViewEx) activity.findViewById(R.id.youtube_view);
	}

	static String stream(VideoService.Video v, int itag) {
		return "http://www.youtube.com/videoplayback?id=" + v.id + "&itag=" + itag;
	}

	static void waitPlaying(final VideoViewEx view, final String url) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares against the URI set on the underlying VideoView, not its playback
				// state.
				return url.equals(shadowOf(view.getPlayer()).getVideoURIString());
			}
		});
	}

	/** The player's controls as last built. */
	static View controls(VideoViewEx view) {
		// Two parents above holdertitle is the controls root; call this again after the controls
		// change instead of keeping the result.
		return (View) view.holdertitle.getParent().getParent();
	}

	/** The rows of the tab at position once its feed has loaded. */
	static List<HashMap<String, String>> tab(final ViewGroup pager, final int position) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// position is a child index of the pager, and the wait ends once that page's
				// progress bar is hidden.
				View page = pager.getChildAt(position);
				return page.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE;
			}
		});
		BaseAdapter adapter = (BaseAdapter) ((GridView) pager.getChildAt(position).findViewById(R.id.gridView)).getAdapter();
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adabtrinfo rows are read through its own getItem and other adapters through
			// BaseAdapter's; either way each row must be a HashMap of strings.
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) (adapter instanceof Adabtrinfo ? ((Adabtrinfo) adapter).getItem(i)
					: adapter.getItem(i));
			rows.add(row);
		}
		return rows;
	}

	static List<String> titles(List<HashMap<String, String>> rows) {
		List<String> titles = new ArrayList<String>();
		for (HashMap<String, String> row : rows)
			titles.add(row.get("title"));
		return titles;
	}

	List<String> titlesOf(String user, String category, String except) {
		List<String> titles = new ArrayList<String>();
		for (VideoService.Video v : service.videos.values())
			if (!v.id.equals(except) && (v.user.equals(user) || v.category.equals(category)))
				titles.add(v.title);
		// Expected related list: every other video sharing the uploader or the category, in the
		// map's iteration order, cut to at most 15 rows.
		return titles.subList(0, Math.min(15, titles.size()));
	}

	@Test
	public void playsTheChosenResolutionAndShowsTheTabs() throws Exception {
		waitPlaying(player, stream(video, 18));
		assertEquals(video.title, ((TextView) controls(player).findViewById(R.id.title)).getText().toString());
		assertEquals(utls.getTimeFormat(video.seconds), ((TextView) controls(player).findViewById(R.id.time)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Tab 0 is an info row for this video, tab 1 the related list, tab 2 comments whose first
		// title is "Great tutorial". Tab 3 must have as many rows as titlesOf gives for the
		// uploader with an empty category and no excluded id.
		HashMap<String, String> info = tab(pager, 0).get(0);
		assertEquals(video.title, info.get("title"));
		assertEquals(String.valueOf(video.likes), info.get("numLikes"));
		assertEquals(video.description, info.get("description"));
		assertEquals(titlesOf(video.user, video.category, video.id), titles(tab(pager, 1)));
		assertEquals(titlesOf(video.user, "", "").size(), tab(pager, 3).size());
		assertEquals("Great tutorial", tab(pager, 2).get(0).get("title"));
	}

	@Test
	public void pickingARelatedVideoPlaysItAndReloadsTheTabs() throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		GridView related = (GridView) pager.getChildAt(1).findViewById(R.id.gridView);
		// Takes the second related row; performItemClick with position 1 taps that same row.
		HashMap<String, String> pick = tab(pager, 1).get(1);
		related.performItemClick(related, 1, 1);
		waitPlaying(player, stream(service.videos.get(pick.get("IdVedio")), 18));
		// Picking a video must switch the pager back to the first tab.
		assertEquals(0, pager.getCurrentItem());
		final String title = pick.get("title");
		final ViewPager tabs = pager;
		// Waits until some tab's Adabtrinfo shows the picked title as its first row, which marks
		// the tabs as reloaded for the new video.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < tabs.getChildCount(); i++) {
					Object rows = ((GridView) tabs.getChildAt(i).findViewById(R.id.gridView)).getAdapter();
					if (rows instanceof Adabtrinfo && ((Adabtrinfo) rows).getCount() > 0 && title.equals(((Adabtrinfo) rows).getItem(0).get("title")))
						return true;
				}
				return false;
			}
		});
	}

	@Test
	public void resolutionButtonSwitchesTheStream() throws Exception {
		waitPlaying(player, stream(video, 18));
		// The 240 button must switch this video to itag 36.
		controls(player).findViewById(R.id.hd_240).performClick();
		waitPlaying(player, stream(video, 36));
		VideoService.Video hd = service.videos.get("quranxxxxxx");
		assertTrue(hd.hd);
		// Asking an HD video for mp4 at 720 must give itag 22, and its 480 button must then give
		// itag 35.
		player.SetIdVedio(hd.id, "mp4", 720);
		waitPlaying(player, stream(hd, 22));
		controls(player).findViewById(R.id.hd_480).performClick();
		waitPlaying(player, stream(hd, 35));
		// Pressing 1080 must leave the itag 35 stream in place; the URI is read at once, without
		// waiting.
		controls(player).findViewById(R.id.hd_1080).performClick();
		assertEquals(stream(hd, 35), shadowOf(player.getPlayer()).getVideoURIString());
	}

	@Test
	public void anAbsentResolutionFallsBackToMp4AndTheFormatTableReadsTheUrl() throws Exception {
		assertTrue(!video.hd);
		// This video has no HD streams, so a request for mp4 at 720 must fall back to itag 18.
		player.SetIdVedio(video.id, "mp4", 720);
		waitPlaying(player, stream(video, 18));
		com.Prinevik.playervxm.YoutubeItem item = new com.Prinevik.playervxm.YoutubeItem();
		item.DownloadUrl = stream(video, 17);
		// getQuality returns true for a URL with itag 17 and sets the extension to 3gp and the
		// height to 144; for itag 140 it returns false.
		assertTrue(item.getQuality());
		assertTrue(item.Extention == "3gp" && item.hight_vedio == 144);
		item.DownloadUrl = stream(video, 140);
		assertTrue(!item.getQuality());
		// The constructor is fetched with getDeclaredConstructor and made accessible before use; a
		// null listener is passed because only ExtractUrls is exercised.
		Constructor<com.Prinevik.playervxm.CashingVedio> library = com.Prinevik.playervxm.CashingVedio.class.getDeclaredConstructor(
				Context.class, String.class, String.class, int.class, com.Prinevik.playervxm.CashingVedio.CashingListen.class);
		library.setAccessible(true);
		// The URLs must come back in stream map order, 18 then 17.
		assertEquals(Arrays.asList(stream(video, 18), stream(video, 17)),
				library.newInstance(activity, video.id, "mp4", 360, null).ExtractUrls(streamMap(video)));
	}

	/** A watch page whose stream map ends the page's args: 18, then 17. */
	static String streamMap(VideoService.Video v) {
		String url = "url=http%3A%2F%2Fwww.youtube.com%2Fvideoplayback%3Fid%3D" + v.id + "%26itag%3D";
		return "{\"url_encoded_fmt_stream_map\": \"" + url + "18\\u0026itag=18," + url + "17\\u0026itag=17\"}; a&b";
	}

	@Test
	public void fullScreenHidesTheTabsAndItsSliderPlaysFromTheRelatedList() throws Exception {
		waitPlaying(player, stream(video, 18));
		// Full screen must hide the li container and request landscape; lock must then request
		// no-sensor orientation.
		controls(player).findViewById(R.id.fullscreen).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.li).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		controls(player).findViewById(R.id.lock).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
		// ImageButton01 opens the slider list inside the controls, whose grid loads related
		// videos; tapping its first row must play that video at itag 18.
		controls(player).findViewById(R.id.ImageButton01).performClick();
		View list = controls(player).findViewById(R.id.listView1);
		assertEquals(View.VISIBLE, list.getVisibility());
		final GridView grid = (GridView) list.findViewById(R.id.gridView);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		@SuppressWarnings("unchecked")
		HashMap<String, String> pick = (HashMap<String, String>) grid.getAdapter().getItem(0);
		grid.performItemClick(grid, 0, 0);
		waitPlaying(player, stream(service.videos.get(pick.get("IdVedio")), 18));
		// A second full screen click restores the li container.
		controls(player).findViewById(R.id.fullscreen).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.li).getVisibility());
		ViewGroup.LayoutParams before = player.getLayoutParams();
		// Setting landscape twice and then clearing it must give back the same LayoutParams object
		// that was there before.
		player.setlandscape(true);
		player.setlandscape(true);
		player.setlandscape(false);
		assertSame(before, player.getLayoutParams());
		// With landscape qualifiers and a 270 degree rotation, locking must request reverse
		// landscape.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		activity.OnLockScreen(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void withoutNetworkTheOverlayShowsAndRefreshTriesAgain() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both networks down, asking for a video must show the refresh overlay. Once the
		// network is back, refresh removes the overlay from the view tree and loads the itag 18
		// stream.
		network(manager, NetworkInfo.State.DISCONNECTED);
		player.SetIdVedio(video.id, "mp4", 360);
		View refresh = player.findViewById(R.id.refresh);
		assertTrue(refresh.isShown());
		network(manager, NetworkInfo.State.CONNECTED);
		refresh.performClick();
		assertEquals(null, player.findViewById(R.id.refresh));
		waitPlaying(player, stream(video, 18));
		network(manager, NetworkInfo.State.DISCONNECTED);
		// A direct URL set while offline, with playback stopped, must be started again by refresh
		// once online, keeping the same URL.
		player.SethttpVedio(stream(video, 17), "");
		player.getPlayer().stopPlayback();
		network(manager, NetworkInfo.State.CONNECTED);
		player.findViewById(R.id.refresh).performClick();
		assertEquals(ShadowVideoView.START, shadowOf(player.getPlayer()).getCurrentVideoState());
		assertEquals(stream(video, 17), shadowOf(player.getPlayer()).getVideoURIString());
	}

	static void network(ConnectivityManager manager, NetworkInfo.State state) {
		// Wi-Fi and mobile both get the same detailed state, marked available with subtype 0, so
		// both types report the state asked for.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
					? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state));
	}

	@Test
	public void viewsBuiltInCodePlayAndShowTheOverlayWithoutNetwork() throws Exception {
		// Covers the two constructors used from code. The one-argument view plays a direct URL set
		// after a path, and the three-argument view with null attributes shows the refresh overlay
		// when asked for a video without network.
		VideoViewEx plain = new VideoViewEx(activity);
		plain.SetUrl("/sdcard/a.mp4", "A");
		plain.SethttpVedio(stream(video, 17), "");
		assertEquals(stream(video, 17), shadowOf(plain.getPlayer()).getVideoURIString());
		VideoViewEx styled = new VideoViewEx(activity, null, 0);
		styled.SetUrl("/sdcard/a.mp4", "A");
		network((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE), NetworkInfo.State.DISCONNECTED);
		styled.SetIdVedio(video.id, "mp4", 360);
		assertEquals(View.VISIBLE, styled.findViewById(R.id.refresh).getVisibility());
	}
}
