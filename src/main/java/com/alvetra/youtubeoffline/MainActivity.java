/*
 * Runs the app's main screen, where a sliding side menu drives which video list fills the content
 * area. onCreate sets the layout, creates the shared caching adapter and posts message 1 to a
 * handler. The handler then builds the sliding menu, wires up the menu rows and adds a banner ad,
 * one stage per message. Menu taps and quick-action category picks either swap a fragment into
 * R.id.Frame or call ShowFeature, which replaces the whole content view with a tabbed pager.
 * featureShown records that, so later taps restore activity_main before using R.id.Frame. Login
 * state comes back through the CheckLoginClass callbacks, while upload progress arrives through
 * onChange and onFinsh and updates the notification that ViewPlay posts.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.astuetz.viewpager.extensions.ScrollingTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * The activity is its own listener for upload progress, the search view, every menu row click,
 * login checks and cache count changes, so most callbacks land in this one class.
 */
public class MainActivity extends SherlockFragmentActivity implements
		CountingInputStreamEntity.UploadListener,
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
		MenuItem.OnMenuItemClickListener, View.OnClickListener,
		utls.AuthorizeLestin, CheckLoginClass.OnLoginListen,
		AdabterCashing.AdabterCashingListen {
	/**
	 * Request code matched in onActivityResult; a result with this code has its data URI resolved
	 * to a file path, which is logged.
	 */
	private static final int AUDIO_REQUEST = 2;
	public QuickAction quickAction;
	private Button login;
	private TextView txtuser;
	private ImageView imguser;
	private RelativeLayout Featured;
	private RelativeLayout TopRated;
	private RelativeLayout MostPopular;
	private RelativeLayout MostShared;
	private RelativeLayout MostDiscussed;
	private RelativeLayout MostResponded;
	private RelativeLayout MostRecent;
	private RelativeLayout Trend;
	public final String Dirctory = "";
	/**
	 * True while activity_searchb is the content view; onClick and OnLoginInfoComplete check it
	 * before calling a show helper, because those replace R.id.Frame, which activity_main
	 * provides.
	 */
	boolean featureShown = false;
	private GridYoutube adapters;
	private ScrollingTabsView mSwipeyTabs;
	private SwipeyTabsAdapter mSwipeyTabsAdapter;
	private SearchView searchView;
	private PlacesAutoCompleteAdapter adapterComplete;
	private CheckLoginClass checker;
	private AdRequest req;
	private View popupView;
	private PopupWindow popupWindow;
	/**
	 * Created by handler message 1 in CreateSlideMenu; showCategrois, onClick,
	 * onOptionsItemSelected and Init all toggle it, so they rely on that startup stage having run
	 * first.
	 */
	SlidingMenu menu;
	/**
	 * The menu row highlighted last; onClick clears its background before highlighting the tapped
	 * row, so only one row shows the header drawable at a time.
	 */
	RelativeLayout lastviewclick = null;
	/**
	 * Static so it can be reached without an activity instance; Init fills it with the padded
	 * incomplete-cache count, and OnChangeAdabter later overwrites it with the text it receives.
	 */
	public static TextView buble;

	void CreateSatelliteMenu() {
	}

	/**
	 * Attaches a left sliding menu using the menuesid layout over the whole window, then builds
	 * the vertical category quick action. Its action ids 1 to 11 are passed straight to
	 * showCategrois.
	 */
	void CreateSlideMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

		menu.setMenu(R.layout.menuesid);
		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		// Action ids must stay in step with the order of the cat and catn arrays in showCategrois:
		// id 1 reads index 0, id 11 reads index 10. Reordering or inserting items here without
		// updating those arrays shows the wrong feed.
		quickAction.addActionItem(new ActionItem(1, getResources().getString(
				R.string.Autos), getResources()
				.getDrawable(R.drawable.van)));
		quickAction.addActionItem(new ActionItem(2, getResources().getString(
				R.string.Comedy), getResources().getDrawable(
				R.drawable.happyface)));
		quickAction.addActionItem(new ActionItem(3, getResources().getString(
				R.string.Education), getResources().getDrawable(
				R.drawable.addressbook)));
		quickAction.addActionItem(new ActionItem(4, getResources().getString(
				R.string.Enterainment), getResources().getDrawable(
				R.drawable.multiagents)));
		quickAction.addActionItem(new ActionItem(5, getResources().getString(
				R.string.Howto), getResources().getDrawable(
				R.drawable.configuration)));
		quickAction.addActionItem(new ActionItem(6, getResources().getString(
				R.string.News), getResources().getDrawable(
				R.drawable.cassette)));
		quickAction.addActionItem(new ActionItem(7, getResources().getString(
				R.string.People), getResources().getDrawable(
				R.drawable.agent)));
		quickAction.addActionItem(new ActionItem(8, getResources().getString(
				R.string.Animals),
				getResources().getDrawable(R.drawable.bird)));
		quickAction
				.addActionItem(new ActionItem(9, getResources().getString(
						R.string.Tech), getResources().getDrawable(
						R.drawable.lab)));
		quickAction.addActionItem(new ActionItem(10, getResources().getString(
				R.string.Sports), getResources().getDrawable(
				R.drawable.fancyglobe)));
		quickAction.addActionItem(new ActionItem(11, getResources().getString(
				R.string.Travel),
				getResources().getDrawable(R.drawable.plane)));

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						Setting.Show = false;
						// Resetting to activity_main first makes sure R.id.Frame exists when
						// showCategrois calls showResults, even if the feature pager layout was
						// showing.
						setContentView(R.layout.activity_main);
						showCategrois(actionId);
					}
				});
	}

	/**
	 * Adds a fresh banner into relativeLayout2 of the current content view and loads one request.
	 * It runs again after each return to activity_main, because setContentView drops the views of
	 * the previous layout, including the old banner.
	 */
	void CreateAds() {
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.relativeLayout2);
		AdView bannerADs = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		bannerADs.setLayoutParams(lparams);
		lay.addView(bannerADs);
		req = new AdRequest();

		bannerADs.loadAd(req);
	}

	/**
	 * Removes every child of relativeLayout2, which takes off the banner that CreateAds added.
	 */
	void CreateAds1() {
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.relativeLayout2);

		FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lay.removeAllViews();
	}

	/**
	 * Request code for the settings screen; onActivityResult reloads the animation preference when
	 * a result with this code comes back, whatever the result code.
	 */
	private final int RESULT_SETTINGS = 1;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * onPause and onStop write onDestroy=false into activity-private preferences, and onDestroy
	 * writes true. So the stored flag is true only from the last destroy until the next pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("life", "onPause");
		getPreferences(MODE_PRIVATE).edit().putBoolean("onDestroy", false)
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("life", "onStop");
		getPreferences(MODE_PRIVATE).edit().putBoolean("onDestroy", false)
				.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("life", "onDestroy");
		getPreferences(MODE_PRIVATE).edit().putBoolean("onDestroy", true)
				.commit();

	}

	// index is the 1-based quick action id of the category
	void showCategrois(int index) {

		// Feed URLs in quick-action order. Example: actionId 2 gives index 1, so the title is the
		// Comedy string and the query is ".../videos/-/Comedy?".
		String[] cat = { "https://gdata.youtube.com/feeds/api/videos/-/Autos",
				"https://gdata.youtube.com/feeds/api/videos/-/Comedy",
				"https://gdata.youtube.com/feeds/api/videos/-/Education",
				"https://gdata.youtube.com/feeds/api/videos/-/Entertainment",
				"https://gdata.youtube.com/feeds/api/videos/-/Howto",
				"https://gdata.youtube.com/feeds/api/videos/-/News",
				"https://gdata.youtube.com/feeds/api/videos/-/People",
				"https://gdata.youtube.com/feeds/api/videos/-/Animals",
				"https://gdata.youtube.com/feeds/api/videos/-/Tech",
				"https://gdata.youtube.com/feeds/api/videos/-/Sports",
				"https://gdata.youtube.com/feeds/api/videos/-/Travel" };

		String[] catn = { getResources().getString(R.string.Autos),
				getResources().getString(R.string.Comedy),
				getResources().getString(R.string.Education),
				getResources().getString(R.string.Enterainment),
				getResources().getString(R.string.Howto),
				getResources().getString(R.string.News),
				getResources().getString(R.string.People),
				getResources().getString(R.string.Animals),
				getResources().getString(R.string.Tech),
				getResources().getString(R.string.Sports),
				getResources().getString(R.string.Travel) };
		getSupportActionBar().setTitle(catn[index - 1]);
		// The localized category name is passed as the grid's type as well as being used for the
		// title.
		this.showResults(cat[index - 1] + "?", catn[index - 1]);
		menu.toggle(true);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations re-read the same dimension resource; after a configuration change the
		// resource can resolve to a different value, so setting it again applies the width for the
		// new orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		}
	}

	/**
	 * typ is the tag string of the tapped menu row. GridYoutube gets the pager, and
	 * SwipeyTabsAdapter labels its tabs, using Today, This Week and All for the first three
	 * positions.
	 */
	void ShowFeature(String typ) {
		// This replaces the whole content view. featureShown records that, so a later menu tap can
		// restore activity_main.
		setContentView(R.layout.activity_searchb);
		featureShown = true;
		// Margin touch mode limits opening the menu to an edge drag, so horizontal swipes reach
		// the pager instead of the menu.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		adapters = new GridYoutube(this, getSupportFragmentManager(), typ);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapters);
		// Keeps up to two pages on each side of the current one alive, so swiping between nearby
		// tabs does not rebuild them.
		pager.setOffscreenPageLimit(2);
		mSwipeyTabs = (ScrollingTabsView) findViewById(R.id.swipey_tabs);
		mSwipeyTabsAdapter = new SwipeyTabsAdapter(this);
		mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
		mSwipeyTabs.setViewPager(pager);

	}

	// Startup runs in stages: slide menu, then views, then ads.
	private Handler hnd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each stage posts the next message instead of calling it directly, so every stage
			// runs in its own turn of the main looper. Init needs the menu from stage 1, and
			// CreateAds runs last, after Init.
			switch (msg.what) {
			case 1:
				CreateSlideMenu();
				hnd.sendEmptyMessage(2);
				break;
			case 2:
				Init();
				hnd.sendEmptyMessage(3);
				break;

			case 3:
				CreateAds();
				break;

			default:

				break;
			}

		}
	};

	/**
	 * Looks up the menu rows and header views and registers this activity as click listener for
	 * all rows except see and login, which get their own listeners. It also reads the animation
	 * preference and starts the login check. login, txtuser and imguser are assigned before
	 * checker.Check so the login callbacks can write to them.
	 */
	void Init() {
		RelativeLayout fav = (RelativeLayout) findViewById(R.id.fav);
		RelativeLayout sub = (RelativeLayout) findViewById(R.id.subscribtionuser);
		RelativeLayout his = (RelativeLayout) findViewById(R.id.histroy);
		RelativeLayout watch = (RelativeLayout) findViewById(R.id.wtchlater);
		RelativeLayout cash = (RelativeLayout) findViewById(R.id.cache);
		RelativeLayout playlist = (RelativeLayout) findViewById(R.id.playlist);
		RelativeLayout channels = (RelativeLayout) findViewById(R.id.channels);
		RelativeLayout uplode = (RelativeLayout) findViewById(R.id.uplode);
		RelativeLayout setting = (RelativeLayout) findViewById(R.id.Setting);

		Trend = (RelativeLayout) findViewById(R.id.Trend);
		buble = (TextView) findViewById(R.id.buble);
		// Pads the count to two digits: 7 shows as "07", while 12 shows as "12". Setting.mAdapter
		// is assigned in onCreate before message 1 is posted, so it is set by the time this stage
		// runs.
		buble.setText((Setting.mAdapter.database.getCountIncomplete() < 10 ? "0" : "")
				+ Setting.mAdapter.database.getCountIncomplete());
		Featured = (RelativeLayout) findViewById(R.id.Featured);
		TopRated = (RelativeLayout) findViewById(R.id.TopRated);
		MostPopular = (RelativeLayout) findViewById(R.id.MostPopular);

		MostShared = (RelativeLayout) findViewById(R.id.MostShared);
		MostDiscussed = (RelativeLayout) findViewById(R.id.MostDiscussed);
		MostResponded = (RelativeLayout) findViewById(R.id.MostResponded);
		MostRecent = (RelativeLayout) findViewById(R.id.MostRecent);
		Trend.setOnClickListener(this);
		Featured.setOnClickListener(this);
		TopRated.setOnClickListener(this);
		MostPopular.setOnClickListener(this);
		MostShared.setOnClickListener(this);
		MostDiscussed.setOnClickListener(this);
		MostResponded.setOnClickListener(this);
		MostRecent.setOnClickListener(this);
		setting.setOnClickListener(this);
		imguser = (ImageView) findViewById(R.id.imguser);
		txtuser = (TextView) findViewById(R.id.txtuser);
		login = (Button) findViewById(R.id.login);
		Button see = (Button) findViewById(R.id.see);

		// open the menu once on the very first launch
		if (getPreferences(MODE_PRIVATE).getBoolean("First1", true)) {
			menu.toggle(true);
			getPreferences(MODE_PRIVATE).edit().putBoolean("First1", false)
					.commit();
			Log.d("life", "onCreate");
		}
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Setting.PlayAnimation is static and shared; it is read here at startup and again in
		// showUserSettings after the settings screen returns.
		Setting.PlayAnimation = sharedPrefs.getBoolean("Anim", false);
		checker = new CheckLoginClass(this, this);
		// The outcome of the check comes back through OnCheckLogin, which opens the preferred
		// start page when the user is not logged in.
		checker.Check();
		see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checker.PerformLogin();
			}
		});

		fav.setOnClickListener(this);
		sub.setOnClickListener(this);
		his.setOnClickListener(this);
		watch.setOnClickListener(this);
		cash.setOnClickListener(this);
		playlist.setOnClickListener(this);
		channels.setOnClickListener(this);
		uplode.setOnClickListener(this);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(true);
		// Home-as-up shows the home icon, and onOptionsItemSelected turns a tap on it into a menu
		// toggle.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("MSPlayer");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated views pick it up.
		setTheme(R.style.ActionBar);
		setContentView(R.layout.activity_main);
		// Created before the handler chain starts because Init reads its database count for the
		// badge.
		Setting.mAdapter = new AdabterCashing(this, this);
		// Cached once here; every show helper builds its transaction from fr.
		fr = getSupportFragmentManager();
		// runOnUiThread runs the Runnable at once on the UI thread, but sendEmptyMessage only
		// queues message 1. So the startup stages run after onCreate has returned.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hnd.sendEmptyMessage(1);
			}
		});
		utls.app_launched(this);
	}

	/**
	 * Uses the type "SearchChanel". Like every show helper, it queues popBackStack before the
	 * commit, so the previous entry is popped first and the back stack holds only the newest
	 * screen. Any exception is printed and swallowed, which leaves the current screen in place.
	 */
	private void showResults(String query) {
		try {
			Fragment newFragment = GridFragment.newInstance(query,
					"SearchChanel", null, fr, "Home",
					R.id.Frame);
			FragmentTransaction ft = fr.beginTransaction();
			fr.popBackStack();

			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the cache list through the same pop-then-replace pattern; the cache menu tap sets
	 * Setting.Show to true before calling this.
	 */
	private void showCash() {
		try {
			Fragment newFragment = ListYoutubeCash.newInstance();
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Puts the settings grid into R.id.Frame with the same pop, replace and back-stack steps as
	 * the other helpers.
	 */
	private void ShowSetting() {
		try {
			Fragment newFragment = GridSetting.newInstance();
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Channel grid with the fixed type "SearchSubcribe"; the two-argument overload lets the caller
	 * choose the type.
	 */
	private void showResultsChanells(String query) {
		try {
			Fragment newFragment = GridFragmentChannels.newInstance(query,
					"SearchSubcribe", null, fr, "Home",
					R.id.Frame);
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	FragmentManager fr;

	/**
	 * General video grid used by most menu rows, category picks and GetMain; the type string tells
	 * GridFragment which feed it is showing.
	 */
	private void showResults(String query, String type) {
		try {
			Fragment newFragment = GridFragment.newInstance(query, type, null,
					fr, "Home", R.id.Frame);
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void showResultsChanells(String query, String type) {
		try {
			Fragment newFragment = GridFragmentChannels.newInstance(query,
					type, null, fr, "Home", R.id.Frame);
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Playlist grid; only the playlist menu row uses it, with type "playlistsUser".
	 */
	private void showResultsPlayList(String query, String type) {
		try {
			Fragment newFragment = GridFragmentPlayList.newInstance(query, type,
					null, fr, "Home", R.id.Frame);
			FragmentTransaction ft = fr.beginTransaction();

			fr.popBackStack();
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_right_exit);
			ft.replace(R.id.Frame, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The search view takes its searchable configuration from this activity's component. The try
	 * lets the rest of the menu setup go ahead if that lookup throws. The suggestions adapter
	 * starts with a null cursor and maps the "Name" column to R.id.text.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		SearchManager s = (SearchManager) this
				.getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.menu_searc)
				.getActionView();
		try {
			searchView.setSearchableInfo(s.getSearchableInfo(this
					.getComponentName()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapterComplete = new PlacesAutoCompleteAdapter(this,
				R.layout.itemlistauto, null, new String[] { "Name" },
				new int[] { R.id.text });
		searchView.setSuggestionsAdapter(adapterComplete);
		searchView.setOnSuggestionListener(this);
		searchView.setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			menu.toggle(true);
			return false;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		searchView.performClick();
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Passing true both sets the text and submits it, which reaches onQueryTextSubmit;
		// returning true marks the click as handled.
		searchView.setQuery(adapterComplete.getItem(position), true);
		searchView.performClick();
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/**
	 * Only the "Cashing" action leads anywhere, to the cache screen; any other action is ignored.
	 */
	private void handleIntent(Intent intent) {

		if ("Cashing".equals(intent.getAction())) {

			showCash();

		}

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		searchView.clearFocus();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Runtime.getRuntime().gc();

	}

	/**
	 * The single handler for every menu row. It clears Setting.Show, though the cache row sets it
	 * back to true, toggles the menu, moves the highlight and then routes by view id. The cast
	 * holds because each view that registers this listener is a RelativeLayout.
	 */
	@Override
	public void onClick(View view) {
		Setting.Show = false;
		menu.toggle();
		
		if(lastviewclick!=null)
		lastviewclick.setBackgroundResource(android.R.color.transparent);
		view.setBackgroundResource(R.drawable.header);
		lastviewclick=(RelativeLayout)view;
		// leave the feature pager layout and go back to the main layout
		// Settings opens its own screen; every other item, the cache screen too, needs R.id.Frame.
		if (view.getId() != R.id.Setting && featureShown) {
			featureShown = false;
			setContentView(R.layout.activity_main);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			CreateAds();
		}
		switch (view.getId()) {
		case R.id.fav:
			// The account rows (favorites, subscriptions, uploads, playlists, watch later,
			// history, channels) read feeds under "users/default". Without a token, the tap starts
			// login instead of loading a list.
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.Favorite));
				showResults("https://gdata.youtube.com/feeds/api/users/default/favorites?",
						"Favorites");
			}

			break;
		case R.id.subscribtionuser:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.Subscribers));
				showResults("https://gdata.youtube.com/feeds/api/users/default/newsubscriptionvideos?",
						"Subscribtion");
			}
			break;
		case R.id.uplode:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.My_Upload));
				showResults("https://gdata.youtube.com/feeds/api/users/default/uploads?",
						"Upload");
			}
			break;
		case R.id.playlist:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.PlayLists));
				showResultsPlayList(
						"https://gdata.youtube.com/feeds/api/users/default/playlists?",
						"playlistsUser");
			}
			break;
		case R.id.wtchlater:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar()
						.setTitle(
								getResources().getString(R.string.Watch_Later));
				showResults("https://gdata.youtube.com/feeds/api/users/default/watch_later?",
						"GetPlayListwatch");
			}
			break;
		case R.id.histroy:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				getSupportActionBar().setTitle(
						getResources().getString(R.string.History));
				showResults("https://gdata.youtube.com/feeds/api/users/default/watch_history?",
						"Histroy");
			}
			break;
		case R.id.channels:
			if (utls.Acctoken == "") {
				checker.PerformLogin();
			} else {
				showResultsChanells(
						"https://gdata.youtube.com/feeds/api/users/default/subscriptions?",
						"ChannelsSub");
				getSupportActionBar().setTitle(
						getResources().getString(R.string.Channels));
			}
			break;
		case R.id.Setting:
			Intent i = new Intent(this, UserSettingActivity.class);
			// Returning from settings reloads the animation preference in onActivityResult.
			startActivityForResult(i, RESULT_SETTINGS);

			break;

		case R.id.cache:
			Setting.Show = true;
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Cache));
			showCash();

			break;

		case R.id.Trend:
			// The country of the device locale goes into the URL; for example, country "US" gives
			// ".../standardfeeds/US/on_the_web?".
			String l = getResources().getConfiguration().locale.getCountry();
			showResults("https://gdata.youtube.com/feeds/api/standardfeeds/" + l + "/on_the_web?",
					"feature");
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Trending));
			break;
		case R.id.Featured:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Featured));
			// Featured, TopRated, MostPopular, MostDiscussed, MostResponded and MostRecent pass
			// the tag set on their row in the layout as the feed type for the pager.
			ShowFeature((String) Featured.getTag());
			break;
		case R.id.TopRated:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Top_Rated));
			ShowFeature((String) TopRated.getTag());
			break;
		case R.id.MostPopular:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Popular));
			ShowFeature((String) MostPopular.getTag());
			break;
		case R.id.MostShared:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Shared));
			String l1 = getResources().getConfiguration().locale.getCountry();
			// Most Shared, like Trending, uses a single grid in R.id.Frame rather than the tabbed
			// pager.
			showResults("https://gdata.youtube.com/feeds/api/standardfeeds/" + l1 + "/most_shared?",
					"MostShared");
			break;
		case R.id.MostDiscussed:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Discussed));
			ShowFeature((String) MostDiscussed.getTag());
			break;
		case R.id.MostResponded:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Responded));
			ShowFeature((String) MostResponded.getTag());
			break;
		case R.id.MostRecent:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Recent));
			ShowFeature((String) MostRecent.getTag());
			break;
		default:
			break;
		}

	}

	@Override
	public void onChange(int percent) {
		// Only a higher percent updates the progress bar. For example, 10, 10, 9, 15 posts at 10
		// and 15, so repeated or lower values cost no notify. This needs the notification and
		// manager that ViewPlay sets up.
		if (percent > lastPercent) {
			notification.contentView.setProgressBar(R.id.progressBar1, 100,
					percent, false);
			notificationManager.notify(1, notification);
			lastPercent = percent;
		}
	}

	private Notification notification;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder mBuilder;

	@Override
	public void onFinsh() {
		// Reuses notification id 1, so the completion notice replaces the progress notification;
		// FLAG_AUTO_CANCEL removes it when tapped.
		notification = new Notification(R.drawable.notifiction,
				"Uploading file Complete", System.currentTimeMillis());
		notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, "MSPlayer", "Uploading file Complete",
				PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0));
		notificationManager.notify(1, notification);
	}

	private int lastPercent = 0;

	/**
	 * Gets the notification manager, then on the UI thread posts an ongoing progress notification
	 * at 0 and starts the upload with this activity as listener. It then shows favorites and adds
	 * a full-size frame to lv; a tap on that frame initializes a player fragment that cues one
	 * fixed video. It returns lv itself.
	 */
	View ViewPlay(ViewGroup lv) {
		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.runOnUiThread(new Thread(new Runnable() {

			@Override
			public void run() {
				Intent notificationIntent = new Intent();
				PendingIntent contentIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, notificationIntent, 0);
				notification = new Notification(R.drawable.notifiction,
						"Uploading file", System.currentTimeMillis());
				notification.flags = notification.flags
						| Notification.FLAG_ONGOING_EVENT;
				notification.contentView = new RemoteViews(
						getApplicationContext().getPackageName(),
						R.layout.upload_progress_bar);
				notification.contentIntent = contentIntent;
				notification.contentView.setProgressBar(R.id.progressBar1, 100,
						0, false);
				// Id 1 is shared with onChange and onFinsh, so they update or replace this same
				// notification.
				notificationManager.notify(1, notification);
				Log.i("FOO", "Notification started");

				utls.UplaodVedio(MainActivity.this, "", "", "2.mp4",
						MainActivity.this);
			}
		}

		));

		showResults("https://gdata.youtube.com/feeds/api/users/default/favorites?");
		FrameLayout playerView = new FrameLayout(this);
		playerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment
						.newInstance();

				playerFragment.initialize(
						"YOUR_YOUTUBE_API_KEY",
						new YouTubePlayer.OnInitializedListener() {

							@Override
							public void onInitializationSuccess(
									YouTubePlayer.Provider arg0, YouTubePlayer players,
									boolean arg2) {

								// The video is cued only after initialization succeeds; a failed
								// initialization leaves nothing cued.
								players.cueVideo("-J4ovFChqwg");

							}

							@Override
							public void onInitializationFailure(
									YouTubePlayer.Provider arg0,
									YouTubeInitializationResult arg1) {

							}
						});
			}
		});
		playerView.setId(5544554);
		playerView.setVisibility(View.VISIBLE);
		lv.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return lv;
	}

	@Override
	protected void onSaveInstanceState(Bundle icicle) {
		// Setting.Login is saved under key "u" and read back in onRestoreInstanceState, so the
		// static flag survives the activity being recreated.
		super.onSaveInstanceState(icicle);
		icicle.putBoolean("u", Setting.Login);
	}

	@Override
	protected void onRestoreInstanceState(Bundle icicle) {
		super.onRestoreInstanceState(icicle);
		Setting.Login = icicle.getBoolean("u");
	}

	/**
	 * Opens a share chooser titled "MSTube" carrying a fixed watch URL as plain text.
	 */
	public void showShareItemList2() {

		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);

		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://www.youtube.com/watch?v=Vs5dCIGW9_w");
		startActivity(Intent.createChooser(sharingIntent, "MSTube"));

	}

	@Override
	public void OnFinesh(String acc_token) {

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the settings request, preferences are reloaded whatever the result code; for the
		// audio request, the chosen URI is resolved to a path and only logged.
		switch (requestCode) {

		case RESULT_SETTINGS:
			showUserSettings();
			break;
			
		case AUDIO_REQUEST:
		 	Uri vid=data.getData();
		 	Log.d("d",getRealPathFromURI(vid));
		 	
			break;

		}

	}

	/**
	 * Queries the DATA column for the content URI and returns the value in the first row.
	 * managedQuery ties the cursor to the activity's lifecycle.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	private void showUserSettings() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Setting.PlayAnimation = sharedPrefs.getBoolean("Anim", false);

	}

	// Opens the start page chosen in the "lists" preference.
	private void GetMain() {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String l = getResources().getConfiguration().locale.getCountry();
		// The preference is stored as a string and parsed to an int, with "0" as the default.
		// Values 0 to 8 each open a start page, and any other value shows nothing.
		int main = Integer.parseInt(sharedPrefs.getString("lists", "0"));
		switch (main) {
		case 0:
		
			String[] arr = { "quran", "aldosary", "zakir naik", "alafasy",
					"quran crying", "Every Soul Shall Taste Death",
					"why Islam", "quran crying recitation idris abkar",
					"what is islam and who are muslims", 
					"maher almuaiqly", "Ahmed deedat",
					"Yusef Estes", "Allah islam", 
					"British Islam", 
					"Alqtamy","Alqatami", "idris abkar",
					"Khalid Al Jaleel", "جمرة فيديو", "Story Of Prophet",
					"Prophet Mohamed", "Mohamed prophete", "Maher al muaiqly","al ajmi", 
					"نبيل العوضي",
					"أحداث النهاية", "the arrival", "Yusha Evans", "Allah",
					"jesus son of mary", "عمرو خالد",
					"مصطفى حسني", "محمد العريفي", "pierre vogal",
					"صالح المغامسي", "محمد الشنقيطي",
					"روائع التفسير مع الشيخ محمد الشنقيطي", "روائع التلاوات",
					"تلاوات خاشعة", "soldier of allah", "Dajjal", "Imran Hosein" };
			try {
				Random r=new Random();
				// nextInt(arr.length) picks an index from 0 to length minus 1, so each launch with
				// this setting searches a random term from the fixed list.
				int index =r.nextInt(arr.length);
				// The one-argument URLEncoder.encode uses the platform default charset, so spaces
				// and non-Latin terms fit into the q parameter.
				this.showResults("https://gdata.youtube.com/feeds/api/videos"
						+ "?q="+ URLEncoder.encode(arr[index])+"&strict=true&",
						"Searchr");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 1:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Trending));
			showResults("https://gdata.youtube.com/feeds/api/standardfeeds/" + l + "/on_the_web?",
					"feature");
			break;
		case 8:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Recent));
			// The ShowFeature cases read tags from the rows that Init looked up, so GetMain
			// depends on Init having run; it is reached from OnCheckLogin, which follows
			// checker.Check in Init.
			ShowFeature((String) MostRecent.getTag());
			break;
		case 3:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Shared));

			showResults("https://gdata.youtube.com/feeds/api/standardfeeds/" + l + "/most_shared?",
					"MostShared");
			break;
		case 2:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Popular));
			ShowFeature((String) MostPopular.getTag());
			break;
		case 4:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Features));
			ShowFeature((String) Featured.getTag());
			break;
		case 5:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Top_Rated));
			ShowFeature((String) TopRated.getTag());
			break;
		case 6:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Discussed));
			ShowFeature((String) MostDiscussed.getTag());
			break;
		case 7:
			getSupportActionBar().setTitle(
					getResources().getString(R.string.Most_Responded));
			ShowFeature((String) MostResponded.getTag());
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// close the search box first, otherwise leave the activity
		if (!searchView.isIconified()) {

			searchView.setIconified(true);

			searchView.clearFocus();

		} else {
			finish();
			super.onBackPressed();
		}
	}

	/**
	 * An inner class, so the tab titles come from the outer activity's resources when the adapter
	 * is built. Positions past the third get a button with no text.
	 */
	public class SwipeyTabsAdapter implements TabsAdapter {

		private String[] mTitles = { getResources().getString(R.string.Today),
				getResources().getString(R.string.This_Week),
				getResources().getString(R.string.All) };
		private Activity mContext;

		public SwipeyTabsAdapter(Activity ctx) {
			mContext = ctx;
		}

		@Override
		public View getView(int position) {
			Button tab = (Button) mContext.getLayoutInflater().inflate(
					R.layout.tab_scrolling, null);
			if (position < mTitles.length)
				tab.setText(mTitles[position]);

			return tab;
		}
	}

	/**
	 * Sets the same button text, image and user text as OnLogOut.
	 */
	@Override
	public void OnLogin() {
		login.setText(getResources().getString(R.string.login_in));
		imguser.setImageResource(R.drawable.useryoutube);
		txtuser.setText(getResources().getString(R.string.login_user));

	}

	@Override
	public void OnLoginInfoComplete(HashMap<String, String> msg) {
		// The map supplies the display name under "Auther" and the picture location under "img",
		// which ImageLoader puts into the header image.
		txtuser.setText(msg.get("Auther"));
		new ImageLoader(this).DisplayImage(msg.get("img"), imguser);
		login.setText(getResources().getString(R.string.Log_Out));
		// showResults needs R.id.Frame, so leave the feature pager layout as the menu taps do.
		if (featureShown) {
			featureShown = false;
			setContentView(R.layout.activity_main);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			CreateAds();
		}
		// After login completes, the content area switches to the user's subscription videos.
		showResults("https://gdata.youtube.com/feeds/api/users/default/newsubscriptionvideos?",
				"Subscribtion");
	}

	@Override
	public void OnGetAuthraiztion(String auth) {

	}

	@Override
	public void OnCheckLogin(boolean login) {
		// Only a false result opens the start page from preferences; the logged-in path shows
		// subscription videos through OnLoginInfoComplete instead.
		if (!login)
			GetMain();

	}

	@Override
	public void OnLogOut() {
		login.setText(getResources().getString(R.string.login_in));
		imguser.setImageResource(R.drawable.useryoutube);
		txtuser.setText(getResources().getString(R.string.login_user));

	}

	@Override
	public void OnChangeAdabter(CashingDataSource database, String text) {
		// The text is shown exactly as given, so any two-digit padding has to come from the
		// caller.
		buble.setText(text);
	}

}
