/*
 * Drives the floating player through Robolectric. Each test makes popup managers or an activity
 * post start intents, then runStarted drains them into one PlayerPopupService controller and reads
 * the windows that service added through the shadow window manager. The tests check what each
 * window plays, how touches move and resize a window, which start extras shared links produce, and
 * the same flow for the com.Prinevik.playervxm classes. The static count fields of both popup
 * services are reset before each test because the first test asserts their exact values.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class FloatingTest {
	VideoService service;
	Application app;
	/**
	 * Holds the controller from the latest runStarted call, so a test can still inspect the
	 * service after its windows are closed, as the isStoppedBySelf check does.
	 */
	ServiceController<? extends Service> controller;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		PlayerPopupService.count = 0;
		com.Prinevik.playervxm.PlayerPopupService.count = 0;
	}

	List<View> windows() {
		// Lists every view the app has added through the window manager, as Robolectric's shadow
		// reports them; the tests treat each entry as one popup window and index them in the order
		// the managers were created.
		return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** Runs each start intent that reached the popup service (of either package) and returns the windows. */
	List<View> runStarted(Class<? extends Service> serviceClass) throws Exception {
		// Reset so that the first intent drained here builds a new service, even when an earlier
		// call left a controller behind.
		controller = null;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			// Every queued start must target serviceClass, so a start meant for the other
			// package's service fails the test here.
			assertEquals(serviceClass.getName(), started.getComponent().getClassName());
			// The first intent creates the service and later intents reuse the same instance
			// through withIntent. All windows of one call therefore belong to one service, which
			// lets the count and stop-by-self checks see them together.
			if (controller == null)
				controller = Robolectric.buildService(serviceClass, started).create();
			else
				controller.withIntent(started);
			// Each start is delivered with flags 0 and start id 1.
			controller.startCommand(0, 1);
		}
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		return windows();
	}

	static VideoViewEx player(View window) {
		// The same id holds the player in a popup window and in PlayerManegarV's screen (see
		// PlayerTest setUp).
		return (VideoViewEx) window.findViewById(R.id.youtube_view);
	}

	static MotionEvent touch(int action, float x, float y) {
		// Down time and event time are both now, at (x, y) with meta state 0; callers dispatch the
		// event themselves.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void eachModeOpensAWindowAndTheServiceStopsWithTheLast() throws Exception {
		VideoService.Video video = service.videos.get("car1xxxxxxx");
		// The four managers cover four modes in order: a video id as 3gp at 240, a direct stream
		// URL in liveex mode, a local movie with a title, and a local audio file with its MIME
		// type. Window i below belongs to manager i.
		new PopPlayerManegar(app, video.id, "3gp", 240, 1);
		new PopPlayerManegar(app, PlayerTest.stream(video, 43), "liveex");
		new PopPlayerManegar(app, "/sdcard/movie.mp4", "Movie", 10);
		new PopPlayerManegar(app, "/sdcard/song.mp3", "Song", 0, "audio/mpeg");
		List<View> windows = runStarted(PlayerPopupService.class);
		assertEquals(4, windows.size());
		assertEquals(4, PlayerPopupService.count);
		// The id asked for as 3gp at 240 must end up on the itag 36 stream of that video, while
		// the other three windows play the URL or path they were given unchanged.
		PlayerTest.waitPlaying(player(windows.get(0)), PlayerTest.stream(video, 36));
		assertEquals(PlayerTest.stream(video, 43), shadowOf(player(windows.get(1)).getPlayer()).getVideoURIString());
		assertEquals("/sdcard/movie.mp4", shadowOf(player(windows.get(2)).getPlayer()).getVideoURIString());
		assertEquals("/sdcard/song.mp3", shadowOf(player(windows.get(3)).getPlayer()).getVideoURIString());
		// Iterates over an array copy, so views removed by each close cannot disturb the loop.
		for (View window : windows.toArray(new View[0]))
			PlayerTest.controls(player(window)).findViewById(R.id.close).performClick();
		// Closing the last window must leave no window, bring the count back to 0 and make the
		// service stop itself.
		assertEquals(0, windows().size());
		assertEquals(0, PlayerPopupService.count);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		// These calls on fresh PlayerPopUp objects have no assertion; the test only requires them
		// not to throw after the service has stopped.
		new PlayerPopUp(app, video.id, "3gp", 240, 1, 0.0).Setprogress(50);
		new PlayerPopUp(app, PlayerTest.stream(video, 43), true, 1, 0.0).SetAspectratio(2, 1.5);
	}

	@Test
	public void windowMovesResizesNotBelowItsSizeAndGoesFullSizeAndBack() throws Exception {
		new PopPlayerManegar(app, "/sdcard/movie.mp4", "Movie", 0);
		View window = runStarted(PlayerPopupService.class).get(0);
		WindowManager.LayoutParams param = (WindowManager.LayoutParams) window.getLayoutParams();
		int pop = app.getResources().getDimensionPixelSize(R.dimen.pop);
		assertEquals(pop, param.width);
		VideoViewEx player = player(window);
		// Dragging the player from (50, 50) to (90, 130) shifts it 40 right and 80 down, so a
		// window the assertions expect to start at 10, 10 lands at 50, 90.
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 130));
		param = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(10 + 40, param.x);
		assertEquals(10 + 80, param.y);
		View handle = window.findViewById(R.id.see);
		// The R.id.see handle resizes instead of moving. A drag from (300, 300) to (360, 330) adds
		// 60 to the width and 30 to the height, so the window also starts at pop by pop.
		handle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300));
		handle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 360, 330));
		param = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(pop + 60, param.width);
		assertEquals(pop + 30, param.height);
		// Moving to (100, 100) is 200 left and 200 up from the down point, which would give pop
		// minus 200; the size stops at pop instead, so pop is the floor.
		handle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
		param = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(pop, param.width);
		assertEquals(pop, param.height);
		// Full size must make the window wider than 1.2 times pop, and a second click must return
		// the width to exactly pop.
		PlayerTest.controls(player).findViewById(R.id.fullscreen).performClick();
		param = (WindowManager.LayoutParams) window.getLayoutParams();
		assertTrue(param.width > pop * 1.2);
		PlayerTest.controls(player).findViewById(R.id.fullscreen).performClick();
		param = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(pop, param.width);
	}

	/** Starts PlayerManegarV as another app would and returns the popup start it made. */
	Intent sent(Intent intent) {
		// An activity that finishes in onCreate gets no onStart from Android.
		PlayerManegarV activity = Robolectric.buildActivity(PlayerManegarV.class, intent).create().get();
		// The popup start is read from the application's queue of started services.
		assertTrue(activity.isFinishing());
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void linksFromOtherAppsOpenTheFloatingPlayer() throws Exception {
		// A shared text with a watch URL among other words must yield live mode, the v value
		// without the trailing feature parameter, and height 360.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				"Look: https://www.youtube.com/watch?v=tech2xxxxxx&feature=share");
		Intent popup = sent(send);
		assertEquals("live", popup.getStringExtra(PlayerPopupService.EXTRA_Mode));
		assertEquals("tech2xxxxxx", popup.getStringExtra(PlayerPopupService.EXTRA_IDVedio));
		assertEquals(360, popup.getIntExtra(PlayerPopupService.EXTRA_hight, 0));
		// The watch URL can arrive percent-encoded in the u parameter of another site's redirect
		// link; the id must still be found.
		send.putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/l.php?u=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dfun1xxxxxxx%26feature%3Dshare");
		assertEquals("fun1xxxxxxx", sent(send).getStringExtra(PlayerPopupService.EXTRA_IDVedio));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=news1xxxxxx"));
		assertEquals("news1xxxxxx", sent(view).getStringExtra(PlayerPopupService.EXTRA_IDVedio));
		// A local file URI plays in urlex mode with the scheme stripped and the intent's MIME type
		// passed on. The single-slash file: form checked next must also give urlex.
		view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/trip.mp4"), "video/mp4");
		popup = sent(view);
		assertEquals("urlex", popup.getStringExtra(PlayerPopupService.EXTRA_Mode));
		assertEquals("/sdcard/Movies/trip.mp4", popup.getStringExtra(PlayerPopupService.EXTRA_IDVedio));
		assertEquals("video/mp4", popup.getStringExtra(PlayerPopupService.EXTRA_MIM));
		view.setDataAndType(Uri.parse("file:/sdcard/Movies/trip.mp4"), "video/mp4");
		assertEquals("urlex", sent(view).getStringExtra(PlayerPopupService.EXTRA_Mode));
		// A non-YouTube http URL is passed whole in liveex mode.
		view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://media.example.com/live/stream.mp4"), "video/mp4");
		popup = sent(view);
		assertEquals("liveex", popup.getStringExtra(PlayerPopupService.EXTRA_Mode));
		assertEquals("http://media.example.com/live/stream.mp4", popup.getStringExtra(PlayerPopupService.EXTRA_IDVedio));
	}

	@Test
	public void playerLibraryFloatsItsOwnWindowsAndItsFullScreenActivityPlaysThePath() throws Exception {
		VideoService.Video video = service.videos.get("car2xxxxxxx");
		// The same four modes for the library package. Here the id asked for as mp4 at 360 must
		// play itag 18, and the stream URL is given without a mode string.
		new com.Prinevik.playervxm.PopPlayerManegar(app, video.id, "mp4", 360, 1);
		new com.Prinevik.playervxm.PopPlayerManegar(app, PlayerTest.stream(video, 17));
		new com.Prinevik.playervxm.PopPlayerManegar(app, "/sdcard/a.mp4", "A", 0);
		new com.Prinevik.playervxm.PopPlayerManegar(app, "/sdcard/b.3gp", "B", 0, "video/3gpp");
		List<View> windows = runStarted(com.Prinevik.playervxm.PlayerPopupService.class);
		assertEquals(4, windows.size());
		PlayerTest.waitPlaying(player(windows.get(0)), PlayerTest.stream(video, 18));
		assertEquals(PlayerTest.stream(video, 17), shadowOf(player(windows.get(1)).getPlayer()).getVideoURIString());
		assertEquals("/sdcard/a.mp4", shadowOf(player(windows.get(2)).getPlayer()).getVideoURIString());
		// These calls have no assertion of their own and must not disturb window 3, whose path is
		// checked after them.
		new com.Prinevik.playervxm.PlayerPopUp(app, video.id, "mp4", 360).SetAspect(2, 1.5);
		new com.Prinevik.playervxm.PlayerPopUp(app, PlayerTest.stream(video, 17), true).Setprogress(50);
		assertEquals("/sdcard/b.3gp", shadowOf(player(windows.get(3)).getPlayer()).getVideoURIString());
		// FullscreenActivity reads the file to play from the "path" extra.
		Intent intent = new Intent(app, com.Prinevik.playervxm.FullscreenActivity.class).putExtra("path", "/sdcard/a.mp4");
		com.Prinevik.playervxm.FullscreenActivity full = Robolectric.buildActivity(com.Prinevik.playervxm.FullscreenActivity.class, intent)
				.setup().get();
		assertEquals("/sdcard/a.mp4", shadowOf(((VideoViewEx) full.findViewById(R.id.VideoView01)).getPlayer()).getVideoURIString());
		VideoService.Video other = service.videos.get("car1xxxxxxx");
		new com.Prinevik.playervxm.PopPlayerManegar(app, other.id, "mp4", 360, 1);
		// runStarted resets the controller and drains only this new start; the newest window is
		// taken as the last entry of the window list.
		View window = runStarted(com.Prinevik.playervxm.PlayerPopupService.class).get(windows().size() - 1);
		// Clicking the view with id 4009 must take the window out of the window manager while its
		// player still goes on to load the itag 18 stream, and the watch page of that video must
		// appear exactly once among all recorded requests.
		window.findViewById(4009).performClick();
		assertTrue(!windows().contains(window));
		PlayerTest.waitPlaying(player(window), PlayerTest.stream(other, 18));
		assertEquals(1, Collections.frequency(service.requests, "GET http://www.youtube.com/watch?v=" + other.id));
	}
}
