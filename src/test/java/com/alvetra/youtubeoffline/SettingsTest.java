/*
 * Checks MainActivity and the settings screens against values in the default SharedPreferences,
 * the "apprater" preferences and the local cache database, with the VideoService from
 * StandIn.start answering network requests. Tests write preferences before building an activity,
 * because the activities read them while starting. Results show up as requests the service
 * recorded, or as views, dialogs, toasts and Intents the activities tried to start. Static state
 * such as utls.Acctoken, Setting.PlayAnimation and MainActivity.buble is set and read directly, so
 * the order of steps inside each test matters.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	VideoService service;
	Application app;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	void set(String key, String value) {
		// commit writes synchronously, so the next activity built reads the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	@Test
	public void listsPreferencePicksTheStartPage() throws Exception {
		// Entry page-1 is the feed expected when "lists" is page; for example "3" must request
		// most_shared.
		String[] feeds = { "on_the_web?", "most_popular?time=today&", "most_shared?", "recently_featured?time=today&", "top_rated?time=today&",
				"most_discussed?time=today&", "most_responded?time=today&", "most_recent?time=today&" };
		for (int page = 1; page <= 8; page++) {
			set("lists", String.valueOf(page));
			// Cleared each round so that waitRequest sees only requests from the activity built in
			// this round.
			service.requests.clear();
			final String request = "GET https://gdata.youtube.com/feeds/api/standardfeeds/US/" + feeds[page - 1] + "start-index=1&max-results=15&v=2.1";
			Robolectric.buildActivity(MainActivity.class).setup();
			StandIn.waitRequest(request);
		}
	}

	@Test
	public void badgeCountsUnfinishedVideosAndTheRatePromptComesOnTheSeventhLaunch() throws Exception {
		CashingDataSource data = new CashingDataSource(app);
		data.open();
		// Two of the three cached videos are not Complete, and the badge below must read "02".
		data.createVideoCash("A", "a", "", "Paused", "car1xxxxxxx", "10;5");
		data.createVideoCash("B", "b", "", "Complete", "car2xxxxxxx", "10;10");
		data.createVideoCash("C", "c", "", "Playing", "fun1xxxxxxx", "10;1");
		// Five launches are stored, so the first launch below counts 6 and shows no prompt, the
		// second counts 7 and shows it, and the third counts 8.
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 5)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
		MainActivity activity = MainActivityTest.launch();
		assertEquals("02", MainActivity.buble.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !"Rate MSPlayer".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		MainActivityTest.launch();
		AlertDialog rate = AccountTest.waitDialog("Rate MSPlayer");
		// The neutral button leaves the prompt to come back, and the next launch shows it again.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		activity = MainActivityTest.launch();
		rate = AccountTest.waitDialog("Rate MSPlayer");
		// The positive button must open the app's store page and set dontshowagain.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final MainActivity rated = activity;
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent market = shadowOf(rated).getNextStartedActivity();
				return market != null && "market://details?id=com.Prinevik.MSPlayer".equals(market.getDataString());
			}
		});
		assertEquals(8, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
	}

	@Test
	public void settingsScreenOpensLinksClearsHistoryAndCache() throws Exception {
		MainActivity main = MainActivityTest.launch();
		main.menu.toggle();
		main.findViewById(R.id.Setting).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), open.getComponent().getClassName());
		// A token is set so that clearing history reaches the service's watch history list for the
		// "viewer" user.
		utls.Acctoken = "viewer-token";
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
		// Each key is also the assertion message, so a missing preference is named in the failure.
		String[] keys = { "Anim", "lists", "resolution", "aspect", "landscape", "Face", "Write", "ClearH", "ClearC" };
		for (String key : keys)
			assertTrue(key, settings.findPreference(key) != null);
		settings.findPreference("Face").getOnPreferenceClickListener().onPreferenceClick(settings.findPreference("Face"));
		assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
		settings.findPreference("Write").getOnPreferenceClickListener().onPreferenceClick(settings.findPreference("Write"));
		assertEquals("market://details?id=com.Prinevik.MSPlayer", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findPreference("ClearH").getOnPreferenceClickListener().onPreferenceClick(settings.findPreference("ClearH"));
		AccountTest.waitToast("History Deleted");
		assertEquals(0, service.lists.get("viewer watch_history").size());
		utls.Acctoken = "";
		Setting.mAdapter.database.createVideoCash("A", "a", "", "Paused", "car1xxxxxxx", "10;5");
		// A file in the save folder named after the cached entry's second argument gives cache
		// clearing something on disk to delete.
		File file = new File(Environment.getExternalStorageDirectory(), Setting.PathSaveDir + "a");
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		settings.findPreference("ClearC").getOnPreferenceClickListener().onPreferenceClick(settings.findPreference("ClearC"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure Delete All Cashing?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing may finish later, so the test waits for the database to empty before checking
		// the file and the "00" badge.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Setting.mAdapter.database.getAllVedio().isEmpty();
			}
		});
		assertTrue(!file.exists());
		assertEquals("00", MainActivity.buble.getText().toString());
	}

	@Test
	public void returningFromSettingsReloadsAnimAndThePlayersFollowResolutionAndAspect() throws Exception {
		// Defaults with no preferences set: mp4 at 360, aspect {1, 0.0}, not landscape, and the
		// first-run check true.
		assertArrayEquals(new Object[] { "mp4", 360 }, utls.getResluotion(app));
		assertArrayEquals(new Object[] { 1, 0.0 }, utls.getAspect(app));
		assertTrue(!utls.getLand(app));
		assertTrue(utls.CheckFirst(app));
		set("lists", "1");
		MainActivity main = MainActivityTest.launch();
		main.menu.toggle();
		main.findViewById(R.id.Setting).performClick();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Anim", true).commit();
		// Returning from settings through receiveResult makes MainActivity reload Anim, which was
		// switched on while settings was open.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 0, null);
		assertTrue(Setting.PlayAnimation);
		main.menu.toggle();
		main.findViewById(R.id.Trend).performClick();
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/on_the_web?start-index=1&max-results=15&v=2.1");
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		BrowseTest.titles(grid);
		// With PlayAnimation on, each row shows its imageback view.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imageback).getVisibility());
		// Reset because the field is static and would carry over into later tests.
		Setting.PlayAnimation = false;
		set("resolution", "720");
		set("aspect", "1.7777777777777777");
		// Resolution and aspect are read when the player starts, so they are written before
		// PlayerManegarV is built.
		VideoService.Video video = service.videos.get("quranxxxxxx");
		Intent intent = new Intent().putExtra("ID", video.id).putExtra("title", video.title).putExtra("IDU", video.user).putExtra("Type", "Normal");
		PlayerManegarV player = Robolectric.buildActivity(PlayerManegarV.class, intent).setup().get();
		VideoViewEx view = (VideoViewEx) player.findViewById(R.id.youtube_view);
		PlayerTest.waitPlaying(view, PlayerTest.stream(video, 22));
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		// Width 320 at the stored ratio 1.7777777777777777 gives 320 / 1.777… = 180, so the height
		// follows the aspect rather than the 300 offered.
		assertEquals(180, view.getPlayer().getMeasuredHeight());
	}
}
