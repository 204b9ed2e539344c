/*
 * Robolectric tests for the app's account features: logging in through the account chooser,
 * restoring a stored login at start, per-user feeds, the row menu's list and share actions, like
 * and subscribe, error messages, and upload. setUp starts the StandIn VideoService and registers
 * one account. Each test then clicks views and polls with StandIn.waitFor until the async work
 * shows in the UI or in the service's recorded requests, lists and videos. The static helpers here
 * are also called from the other test classes. utls.Acctoken is static state that persists across
 * tests, so tearDown clears it.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;

import net.londatiga.android.QuickAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Returned by StandIn.start(); tests read its requests, lists, playlists and videos to check
	 * what the app sent and changed.
	 */
	VideoService service;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
		// This is the only registered account, so it is item 0 in every "Choose Account" dialog,
		// and its token is the "viewer-token" that later assertions expect in utls.Acctoken.
		StandIn.addAccount("viewer@example.com", "viewer-token");
	}

	@After
	public void tearDown() {
		// Without this reset, a token left by one test would skip the account chooser in the next
		// test and change which dialog or toast it sees.
		utls.Acctoken = "";
	}

	/**
	 * Only the newest toast is compared, so the wait ends at once if an earlier step already left
	 * a toast with the same text on top.
	 */
	static void waitToast(final String text) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * The null check keeps shadowOf from being called before any dialog exists. The returned
	 * dialog is the newest one, which is the one whose title matched.
	 */
	static AlertDialog waitDialog(final String title) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the item of the quick-action pop-up last shown that has the title. */
	static void action(String title) {
		// The newest popup window is cast to QuickAction, and its content is read as a
		// LinearLayout of TextViews, one per item, matched on their exact text.
		QuickAction menu = (QuickAction) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout items = (LinearLayout) menu.getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (title.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		// No child had the title, so the test fails and names the item it looked for.
		throw new AssertionError("no item " + title);
	}

	static MainActivity loggedIn() throws Exception {
		return loggedIn(MainActivityTest.launch());
	}

	/**
	 * With no token, tapping the login view opens the chooser. The user label changes
	 * asynchronously, so the helper polls for the account's display name before returning the same
	 * activity.
	 */
	static MainActivity loggedIn(final MainActivity activity) throws Exception {
		activity.findViewById(R.id.login).performClick();
		shadowOf(waitDialog("Choose Account")).clickOnItem(0);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Guest Viewer".equals(((TextView) activity.findViewById(R.id.txtuser)).getText().toString());
			}
		});
		return activity;
	}

	@Test
	public void loginOnAPagerPageShowsTheUserAndTheirSubscriptionsAndTappingAgainLogsOut() throws Exception {
		MainActivity launched = MainActivityTest.launch();
		// Opening Top Rated first puts a pager screen on display, so the login is checked from
		// that screen.
		launched.findViewById(R.id.TopRated).performClick();
		final MainActivity activity = loggedIn(launched);
		assertEquals("Log Out", ((TextView) activity.findViewById(R.id.login)).getText().toString());
		assertEquals("viewer-token", utls.Acctoken);
		// After login the subscription-videos feed is fetched, and its 4 videos end up as rows of
		// the grid.
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/users/default/newsubscriptionvideos?start-index=1&max-results=15&v=2.1");
		assertEquals(4, BrowseTest.titles((GridView) activity.findViewById(R.id.gridView)).size());
		// A second tap on the same view logs out: the button text goes back to "Login", the user
		// label to "Guest", and the token to empty.
		activity.findViewById(R.id.login).performClick();
		assertEquals("Login", ((TextView) activity.findViewById(R.id.login)).getText().toString());
		assertEquals("Guest", ((TextView) activity.findViewById(R.id.txtuser)).getText().toString());
		assertEquals("", utls.Acctoken);
	}

	@Test
	public void storedLoginIsFoundAtStart() throws Exception {
		// Preferences stored under MainActivity's class name act as a login saved by an earlier
		// run, with an outdated token. At start the app resolves the account again, so the token
		// becomes "viewer-token".
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.class.getName(), 0).edit().putString("GoogleLogin", "Login")
				.putString("Account", "viewer@example.com").putString("authtoken", "expired-token").commit();
		MainActivity activity = MainActivityTest.launch();
		final TextView user = (TextView) activity.findViewById(R.id.txtuser);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Guest Viewer".equals(user.getText().toString());
			}
		});
		assertEquals("viewer-token", utls.Acctoken);
		// Changing the stored account to one that StandIn never registered and launching again
		// must leave Setting.Login false.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.class.getName(), 0).edit()
				.putString("Account", "gone@example.com").commit();
		MainActivityTest.launch();
		assertTrue(!Setting.Login);
	}

	/** Runs the action while the stand-in can't be reached, and waits for the condition. */
	static void whileFailing(Runnable action, Callable<Boolean> done) throws Exception {
		// Setting https.proxyPort to 1 makes the service unreachable. The finally block puts back
		// the old value even when the wait throws, so later calls connect again.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1");
		try {
			action.run();
			StandIn.waitFor(done);
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	@Test
	public void accountFeedsShowTheUsersListsAndAskForLoginWithout() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		// Tapping Favorites before any login must first open the account chooser. Picking the
		// account there logs in.
		activity.menu.toggle();
		activity.findViewById(R.id.fav).performClick();
		shadowOf(waitDialog("Choose Account")).clickOnItem(0);
		final TextView user = (TextView) activity.findViewById(R.id.txtuser);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Guest Viewer".equals(user.getText().toString());
			}
		});
		// These three arrays are parallel: entry i gives the menu item, the feed path segment it
		// must request, and the number of rows the service returns for it. For example, index 2 is
		// uploads with 0 rows.
		int[] items = { R.id.fav, R.id.subscribtionuser, R.id.uplode, R.id.playlist, R.id.wtchlater, R.id.histroy, R.id.channels };
		String[] feeds = { "favorites", "newsubscriptionvideos", "uploads", "playlists", "watch_later", "watch_history", "subscriptions" };
		int[] counts = { 2, 4, 0, 1, 1, 2, 1 };
		for (int i = 0; i < items.length; i++) {
			activity.menu.toggle();
			activity.findViewById(items[i]).performClick();
			final String request = "GET https://gdata.youtube.com/feeds/api/users/default/" + feeds[i] + "?start-index=1&max-results=15&v=2.1";
			// The anonymous Callable can only read final locals, so the loop values are copied
			// into finals on each pass.
			final MainActivity shown = activity;
			final int count = counts[i];
			StandIn.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					GridView grid = (GridView) shown.findViewById(R.id.gridView);
					// All parts must hold together. The request must be logged and the grid must
					// have the expected count. An empty feed such as uploads (count 0) must also
					// make the result view visible.
					return service.requests.contains(request) && grid.getAdapter().getCount() == count
							&& (count > 0 || shown.findViewById(R.id.result).getVisibility() == View.VISIBLE);
				}
			});
		}
	}

	/** Opens the row menu of the first row of the main grid. */
	static void rowMenu(MainActivity activity) throws Exception {
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// Called only to wait until the grid has loaded, so that child 0 exists before its menu
		// view is tapped; the returned titles are ignored.
		BrowseTest.titles(grid);
		grid.getChildAt(0).findViewById(R.id.Img_clic).performClick();
	}

	@Test
	public void rowMenuAddsToFavoritesWatchLaterAndPlaylistsAndShares() throws Exception {
		MainActivity activity = loggedIn();
		activity.menu.toggle();
		activity.findViewById(R.id.Trend).performClick();
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/on_the_web?start-index=1&max-results=15&v=2.1");
		// Id of the first trending video, which is the row that rowMenu opens each time below.
		String first = service.standard("on_the_web", null).get(0).id;
		rowMenu(activity);
		action("Add to Favorites");
		waitToast("Add To Favorite Success");
		// The service keys each list by user and list name, so the favorite shows up under "viewer
		// favorites".
		assertTrue(service.lists.get("viewer favorites").contains(first));
		rowMenu(activity);
		action("Add to Watch Later");
		waitToast("Add To WachLater Success");
		assertTrue(service.lists.get("viewer watch_later").contains(first));
		rowMenu(activity);
		action("Add to PlayList");
		// The chooser lists the user's existing playlists. Its positive button opens the "New
		// PlayList" dialog.
		AlertDialog chooser = waitDialog("Choose PlayList");
		assertEquals("Watch with family", shadowOf(chooser).getItems()[0].toString());
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog name = waitDialog("New PlayList");
		// Confirming with an empty name is rejected with a toast. The same chooser is then used
		// again to open a fresh name dialog.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("No Name !");
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		name = waitDialog("New PlayList");
		((EditText) name.findViewById(33909)).setText("Trip ideas");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("Added new PlayList Success");
		// After the playlist is created, the chooser is shown again. Its items are fetched again,
		// so the test waits for 2 entries, and item 1 is the new playlist.
		chooser = waitDialog("Choose PlayList");
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 2;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitToast("Add To PlayList Success");
		List<String> added = new ArrayList<String>();
		// The service assigns playlist ids, so the new playlist is found by its title.
		for (VideoService.Playlist p : service.playlists.values())
			if (p.title.equals("Trip ideas"))
				added = p.videos;
		assertEquals(first, added.get(0));
		rowMenu(activity);
		action("Share");
		// Share starts a chooser activity; the real share intent is inside it as EXTRA_INTENT, and
		// it carries the watch URL of the video.
		Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
		Intent share = chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://www.youtube.com/watch?v=" + first, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likeAndSubscribeFromTheInfoTabAndTheChannelScreen() throws Exception {
		// The token is set directly, with no login UI, because this test starts the player screen
		// without MainActivity.
		utls.Acctoken = "viewer-token";
		final VideoService.Video video = service.videos.get("trip1xxxxxx");
		final long likes = video.likes;
		Intent intent = new Intent().putExtra("ID", video.id).putExtra("title", video.title).putExtra("IDU", video.user).putExtra("Type", "Normal");
		PlayerManegarV player = Robolectric.buildActivity(PlayerManegarV.class, intent).setup().get();
		ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
		PlayerTest.tab(pager, 0);
		GridView info = (GridView) pager.getChildAt(0).findViewById(R.id.gridView);
		// Two views are made for row 0. Only `row` is clicked; `later` was made before
		// subscribing, and its indicator must stay invisible afterwards.
		final View row = info.getAdapter().getView(0, null, info);
		View later = info.getAdapter().getView(0, null, info);
		// Tapping the view with id dislike sends a like. The toast says "Liked", and the service's
		// like count goes up by exactly one.
		row.findViewById(R.id.dislike).performClick();
		waitToast("Liked");
		assertEquals(likes + 1, video.likes);
		final List<String> subscriptions = service.lists.get("viewer subscriptions");
		final TextView label = (TextView) row.findViewById(R.id.subcribbtn);
		// First try with the service unreachable: the progress bar goes away, the indicator stays
		// invisible and the label still reads "Subscribe".
		whileFailing(new Runnable() {
			public void run() {
				label.performClick();
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				return row.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE;
			}
		});
		assertEquals(View.INVISIBLE, row.findViewById(R.id.Imgproc).getVisibility());
		assertEquals("Subscribe", label.getText().toString());
		label.performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return subscriptions.contains(video.user);
			}
		});
		// The service's list changes before the adapter's Subcriber flag is set, so the test waits
		// for each one in turn.
		final Adabtrinfo adapter = (Adabtrinfo) info.getAdapter();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.Subcriber;
			}
		});
		assertEquals(View.VISIBLE, row.findViewById(R.id.Imgproc).getVisibility());
		assertEquals("Subcribed", label.getText().toString());
		assertEquals(View.INVISIBLE, later.findViewById(R.id.Imgproc).getVisibility());
		// Tapping the same label again unsubscribes. This removes the channel from the service
		// list and clears the adapter flag.
		row.findViewById(R.id.subcribbtn).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !subscriptions.contains(video.user) && !adapter.Subcriber;
			}
		});
		Searchb search = SearchTest.search("road");
		// The channel screen is opened from the first channel row of a search for "road". Its
		// subscribe toggle must stay visible after both subscribing and unsubscribing.
		Intent open = ScreensTest.tapRow(search, (ViewPager) search.findViewById(R.id.pager), "channelId", 0);
		ChannelInfo channel = Robolectric.buildActivity(ChannelInfo.class, open).setup().get();
		final View toggle = channel.findViewById(R.id.Img_clic);
		toggle.performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return subscriptions.contains("roadtrips") && toggle.getVisibility() == View.VISIBLE;
			}
		});
		toggle.performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !subscriptions.contains("roadtrips") && toggle.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void repliesOfTheServiceChooseTheMessage() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		// With no token, the operation asks for an account instead of calling the service.
		new Quickopration(activity, true, "Fav", "car1xxxxxxx");
		waitDialog("Choose Account");
		// The service replies to this token in a way that makes the app show "Create Channel"
		// instead of a success message.
		utls.Acctoken = "newbie-token";
		new Quickopration(activity, true, "Watch", "car1xxxxxxx");
		waitDialog("Create Channel");
		utls.Acctoken = "viewer-token";
		String port = System.getProperty("https.proxyPort");
		// Same unreachable setup as whileFailing, written out by hand. A failed request gives the
		// "Action Not Complete" toast.
		System.setProperty("https.proxyPort", "1");
		try {
			new Quickopration(activity, true, "Fav", "car1xxxxxxx");
			waitToast("Action Not Complete");
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		// The call made with the newbie token must not have created a watch_later list for that
		// user.
		assertEquals(null, service.lists.get("newbie watch_later"));
	}

	@Test
	public void uploadSendsTheFileWithProgress() throws Exception {
		utls.Acctoken = "viewer-token";
		MainActivity activity = MainActivityTest.launch();
		File file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(file);
		// A 50000-byte file of zeros is written to external storage; the upload reads it from
		// there by its name.
		out.write(new byte[50000]);
		out.close();
		final List<Integer> progress = new ArrayList<Integer>();
		// Each reported percent is recorded, and -1 marks finish, so the last two entries must be
		// 100 and then -1.
		CountingInputStreamEntity.UploadListener listener = new CountingInputStreamEntity.UploadListener() {
			public void onChange(int percent) {
				progress.add(percent);
			}

			public void onFinsh() {
				progress.add(-1);
			}
		};
		assertTrue(utls.UplaodVedio(activity, "", "", "clip.mp4", listener));
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 2));
		assertEquals(Integer.valueOf(-1), progress.get(progress.size() - 1));
		activity.menu.toggle();
		activity.findViewById(R.id.uplode).performClick();
		// The uploaded file's name comes back as the only title in the user's uploads feed.
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/users/default/uploads?start-index=1&max-results=15&v=2.1");
		assertEquals(Arrays.asList("clip.mp4"), BrowseTest.titles((GridView) activity.findViewById(R.id.gridView)));
		file.renameTo(new File(file.getParentFile(), "2.mp4"));
		// ViewPlay is called with a bare LinearLayout. Afterwards, notification 1 must have a
		// content intent and no ongoing flag.
		activity.ViewPlay(new LinearLayout(activity));
		Notification done = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertTrue(done.contentIntent != null && (done.flags & Notification.FLAG_ONGOING_EVENT) == 0);
	}
}
