/*
 * Runs a video player screen in which a VideoViewEx shares the window with a three-page tab pager
 * (info, playlist, comments), and each page is built from a gdata feed URL keyed by the current
 * video ID or playlist ID. onCreate reads the Type, ID and PlayList_ID extras, wires the pager,
 * tabs and player, and registers the activity as the player's touch and full-screen listener. On
 * rotation, onConfigurationChanged either lets the player switch to landscape itself or re-anchors
 * the player and pager container around the divider view sp. Picking a playlist entry, or
 * OnChangeVedio, replaces Vedio_ID and rebuilds every page, because the pager adapter reports
 * POSITION_NONE. A QuickAction menu, opened through OnMore, acts on the video being shown.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.viewpager.extensions.ScrollingTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Receives callbacks from the player view (full screen, lock, orientation, more menu, video
 * change) and from AdabterCashing (caching events) through the three interfaces.
 */
public class PlayerManegar extends SherlockFragmentActivity implements VideoViewEx.ActionFull,
		VideoViewEx.ActionTouch, AdabterCashing.AdabterCashingListen {
	private String userId = "";
	private AdabterCashing.AdabterCashingListen lt;
	/**
	 * Action ids for the QuickAction items; onItemClick dispatches on these values, so they must
	 * stay distinct.
	 */
	private static final int ID_fav = 2;
	private static final int ID_offline = 3;
	private static final int ID_playfl = 4;
	private static final int ID_play = 5;
	private static final int ID_wach = 1;
	private static final int ID_OK = 6;
	String type = "Normal";
	private static final int ID_share = 7;
	private ScrollingTabsView mSwipeyTabs;
	FragmentStatePagerAdapter adapter;
	private YouTubePlayer players;
	/**
	 * The player's layout params, captured on the first configuration change and handed back to
	 * the player before it switches to landscape.
	 */
	private RelativeLayout.LayoutParams saved;
	private SwipeyTabsAdapter mSwipeyTabsAdapter;
	private ViewPager pager;
	private String[] CONTENT;
	private RelativeLayout.LayoutParams lyp;
	private RelativeLayout.LayoutParams lip;
	private RelativeLayout.LayoutParams syp;
	private PlayerManegar act;
	private VideoViewEx playerFragment;
	/**
	 * Current video; page URLs, the player source, sharing and every menu action read it, and
	 * onCreate replaces it with the ID extra.
	 */
	String Vedio_ID = "-J4ovFChqwg";
	/**
	 * Set at the end of onCreate; portrait handling in onConfigurationChanged runs only once this
	 * is true.
	 */
	private boolean first;
	private boolean full;
	private QuickAction quickAction;
	private List<com.Prinevik.playervxm.YoutubeItem> urls;
	private com.Prinevik.playervxm.YoutubeItem urlv;
	AsyncImageLoader asyncImageLoader;
	private View layout;
	private View sp;
	/**
	 * Set by OnOriantationScreen; while true, rotations no longer ask the player to change its
	 * landscape state.
	 */
	private boolean stoprot;
	private String PlayList_ID;

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		RelativeLayout.LayoutParams sy = null;
		// A failed cast is ignored here, leaving sy null; the swaps below run inside try blocks,
		// so such a failure leaves the layout unchanged.
		try {
			sy = (RelativeLayout.LayoutParams) sp.getLayoutParams();
		} catch (Exception e) {

		}
		if (saved == null)
			saved = (RelativeLayout.LayoutParams) playerFragment
					.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// When utls.getLand returns true the player handles landscape on its own, and the
			// early return skips the side-by-side arrangement below.
			if (utls.getLand(this)) {
				if (!stoprot) {
					playerFragment.Setparams_before(saved);
					playerFragment.setlandscape(true);
				}
				return;
			} else
				try {
					// Swapping the sizes turns sp from a horizontal strip into a vertical one:
					// width FILL_PARENT, height 8 becomes width 8, height FILL_PARENT.
					sy.width = sy.height;
					sy.height = ViewGroup.LayoutParams.FILL_PARENT;
					sp.setLayoutParams(sy);
					sp.requestLayout();

					// The player fills the space left of sp, pinned to the top, left and bottom of
					// the parent.
					RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					pp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
					pp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
					pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
					pp.addRule(RelativeLayout.LEFT_OF, sp.getId());
					playerFragment.setLayoutParams(pp);
					// The pager container takes the space right of sp, so the two sit side by
					// side.
					RelativeLayout.LayoutParams pp1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					pp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
					pp1.addRule(RelativeLayout.RIGHT_OF, sp.getId());
					layout.setLayoutParams(pp1);
					layout.requestLayout();
					playerFragment.requestLayout();

					if (players != null)
						full = true;
				} catch (Exception e) {

				}

		} else
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (first) {
					if (utls.getLand(this)) {
						// If the player throws while leaving landscape, sensor rotation is
						// restored and the trace printed before returning.
						try {

							if (!stoprot)
								playerFragment.setlandscape(false);
							return;

						} catch (Exception e) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
							e.printStackTrace();
							return;
						}
					} else
						try {
							// Reverses the landscape swap: width 8, height FILL_PARENT becomes
							// height 8, width FILL_PARENT again.
							sy.height = sy.width;
							sy.width = ViewGroup.LayoutParams.FILL_PARENT;
							sp.setLayoutParams(sy);
							sp.requestLayout();

							// In portrait the player sits above sp and the container below it.
							RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							pp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
							pp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
							pp.addRule(RelativeLayout.ABOVE, sp.getId());
							playerFragment.setLayoutParams(pp);

							RelativeLayout.LayoutParams pp1 = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							pp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
							pp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
							pp1.addRule(RelativeLayout.BELOW, sp.getId());
							layout.setLayoutParams(pp1);
							layout.requestLayout();
						} catch (Exception e) {

						}

					playerFragment.requestLayout();

					if (players != null) {
						if (full)
							full = false;
					}
				}
			}
		// Reached by every path that did not return early, so the player is measured again after
		// any change.
		if (playerFragment != null)
			playerFragment.requestLayout();
	}

	private FragmentManager fr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Portrait is requested while the views are built; the request is widened to SENSOR at the
		// end of onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_layout);
		// The launching intent must carry extras; getExtras returning null would stop the activity
		// here.
		type = getIntent().getExtras().getString("Type");
		// The order of these titles is the page order; getItem positions 0, 1 and 2 must match it.
		CONTENT = new String[] { getResources().getString(R.string.Info),
				getResources().getString(R.string.PlayList),
				getResources().getString(R.string.Comment) };
		Vedio_ID = getIntent().getExtras().getString("ID");
		PlayList_ID = getIntent().getExtras().getString("PlayList_ID");

		fr = getSupportFragmentManager();
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		CreateQuicAction();
		pager = (ViewPager) findViewById(R.id.pager);
		layout = findViewById(R.id.li);
		sp = findViewById(R.id.sp);

		pager.setAdapter(adapter);
		// A limit of length minus one (2 for three pages) keeps every page alive while swiping.
		pager.setOffscreenPageLimit(CONTENT.length - 1);
		mSwipeyTabs = (ScrollingTabsView) findViewById(R.id.swipey_tabs);
		mSwipeyTabsAdapter = new SwipeyTabsAdapter(this);
		mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
		mSwipeyTabs.setViewPager(pager);

		playerFragment = (VideoViewEx) findViewById(R.id.youtube_view);

		playerFragment.PlayAnimation(false);
		playerFragment.SetMute(false);
		if (utls.getLand(this)) {
			playerFragment.ShowFullScreen(false);
		}

		// utls.getAspect returns an array whose element 0 is an Integer and element 1 a Double;
		// these casts rely on that.
		playerFragment.SetAspectRatio(
				(Integer) utls.getAspect(this)[0],
				(Double) utls.getAspect(this)[1]);
		playerFragment.SetVolumeTouch(false);
		act = this;

		// utls.getResluotion returns a String at index 0 and an Integer at index 1.
		playerFragment.SetIdVedio(Vedio_ID,
				(String) utls.getResluotion(this)[0],
				(Integer) utls.getResluotion(this)[1]);
		lyp = (RelativeLayout.LayoutParams) playerFragment.getLayoutParams();
		lip = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		syp = (RelativeLayout.LayoutParams) sp.getLayoutParams();

		playerFragment.SetOnActionTouch(PlayerManegar.this);
		playerFragment.SetOnActionFull(PlayerManegar.this);
		first = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	@Override
	public void OnFullScreen(boolean Full, final MediaPlayer mediaPlayer,
			boolean from) {
		// Recorded so that entering full screen frees rotation only when the change did not come
		// from the user.
		fromuser = from;
		if (Full) {

			// Full screen hides the divider and pager and turns on the player's gesture, slider,
			// lock, mute and orientation controls; leaving restores them and always frees
			// rotation.
			sp.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			playerFragment.PlayAnimation(true);
			playerFragment.SetVolumeTouch(true);
			playerFragment.SetSlider(true);
			playerFragment.SetLocked(true);
			playerFragment.SetMute(true);
			playerFragment.SetOriantation(true);
			playerFragment.SetVolumeTouch(true);
			if (!fromuser)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else {

			playerFragment.SetSlider(false);
			playerFragment.SetLocked(false);
			playerFragment.SetMute(false);
			playerFragment.SetOriantation(false);
			layout.setVisibility(View.VISIBLE);
			sp.setVisibility(View.VISIBLE);
			playerFragment.PlayAnimation(false);
			playerFragment.SetVolumeTouch(false);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		}

	}

	private boolean fromuser;

	@Override
	public void OnCashing(List<com.Prinevik.playervxm.YoutubeItem> url, com.Prinevik.playervxm.YoutubeItem urls) {

		try {
			// The player is paused before the floating player opens; a failure is printed and the
			// popup still opens with the current Vedio_ID rather than the passed items.
			playerFragment.Puase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		new PopPlayerManegar(this, Vedio_ID,
				(String) utls.getResluotion(this)[0],
				((Integer) utls.getResluotion(this)[1])
						.intValue(), 1);
	}

	@Override
	public void OnClose() {

	}

	@Override
	public void OnChangeAdabter(final CashingDataSource da, String del) {
		// MainActivity.buble is static and is updated only when it has been set.
		if (MainActivity.buble != null) {
			MainActivity.buble.setText(del);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("life", "onStart");
		// Since getItemPosition returns POSITION_NONE, this recreates every page.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("life", "onRestart");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("life", "onPause");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("life", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		Log.d("life", "onRestoreInstanceState");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnMore(View v, List<com.Prinevik.playervxm.YoutubeItem> urls, com.Prinevik.playervxm.YoutubeItem urlv) {
		// Stored before showing the menu, because the offline action copies its download fields
		// from urlv.
		this.urls = urls;
		this.urlv = urlv;

		quickAction.show(v);
	}

	@Override
	public void OnLockScreen(boolean lock) {
		if (lock)

		{
			// Locking in portrait freezes with NOSENSOR; in landscape it keeps the current side,
			// picking reverse landscape for rotations of 180 or 270 degrees.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180
						|| getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		} else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	/**
	 * Builds the action items and the vertical QuickAction that OnMore shows.
	 */
	void CreateQuicAction() {

		ActionItem favItem = new ActionItem(ID_fav, getResources().getString(
				R.string.Add_to_Faveroits), getResources().getDrawable(
				R.drawable.favoritebookmkar));
		ActionItem watchItem = new ActionItem(ID_wach, getResources()
				.getString(R.string.Add_to_WatchLater), getResources()
				.getDrawable(R.drawable.flag));
		ActionItem offlineItem = new ActionItem(ID_offline, getResources()
				.getString(R.string.Add_to_Watch_Offline), getResources()
				.getDrawable(R.drawable.downloadtray));
		ActionItem Floating = new ActionItem(ID_playfl, getResources()
				.getString(R.string.Play_in_Floating), getResources()
				.getDrawable(R.drawable.youtube_active));
		ActionItem playlist = new ActionItem(ID_play, getResources().getString(
				R.string.Add_to_PlayList), getResources().getDrawable(
				R.drawable.bookmark));
		ActionItem share = new ActionItem(ID_share, getResources().getString(
				R.string.Share), getResources().getDrawable(
				R.drawable.social_share));

		// create QuickAction. Use
		// QuickAction.VERTICAL or QuickAction.HORIZONTAL param to define layout
		// orientation
		quickAction = new QuickAction(this, QuickAction.VERTICAL);

		// add action items into QuickAction
		quickAction.addActionItem(favItem);
		quickAction.addActionItem(watchItem);
		quickAction.addActionItem(playlist);
		// The offline item is added only when utls.CheckFirst returns false.
		if (!utls.CheckFirst(this))
			quickAction.addActionItem(offlineItem);
		quickAction.addActionItem(share);

		// Set listener for action item clicked
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Copies the chosen stream's URL, size, extension and title into this
						// package's YoutubeItem and queues it on the shared Setting.mAdapter,
						// creating that adapter with this activity as context and listener when it
						// does not exist yet.
						if (actionId == ID_offline) {
							YoutubeItem yot = new YoutubeItem();
							yot.DownloadUrl = urlv.DownloadUrl;
							yot.VedioSize = urlv.VedioSize;
							yot.Extention = urlv.Extention;
							yot.Title = urlv.VedioTitle;
							if (Setting.mAdapter != null)
								Setting.mAdapter.AddUrlCashing(yot, Vedio_ID);
							else {
								Setting.mAdapter = new AdabterCashing(
										PlayerManegar.this, PlayerManegar.this);
								Setting.mAdapter.AddUrlCashing(yot, Vedio_ID);
							}
						} else if (actionId == ID_playfl) {

							new PopPlayerManegar(
									PlayerManegar.this,
									Vedio_ID,
									(String) utls
											.getResluotion(PlayerManegar.this)[0],
									((Integer) utls
											.getResluotion(PlayerManegar.this)[1])
											.intValue(), 1);
						} else if (actionId == ID_play) {
							// Quickopration receives a kind string ("PlayList", "Fav" or "Watch")
							// together with the current video id.
							new Quickopration(PlayerManegar.this, true,
									"PlayList", Vedio_ID);
						} else if (actionId == ID_fav) {
							new Quickopration(PlayerManegar.this, true,
									"Fav", Vedio_ID);
						} else if (actionId == ID_wach) {
							new Quickopration(PlayerManegar.this, true,
									"Watch", Vedio_ID);
						} else if (actionId == ID_share) {
							showShareItemList2(Vedio_ID);
						}

					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Shares a plain-text watch link built from the given video id through the system chooser.
	 */
	public void showShareItemList2(String url) {

		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://www.youtube.com/watch?v=" + url);
		startActivity(Intent.createChooser(sharingIntent, "MSPlayer"));

	}

	@Override
	public void OnMute(boolean mute) {

	}

	@Override
	public void OnOriantationScreen(boolean oriant) {
		stoprot = oriant;
	}

	/**
	 * Supplies the three pages and, as the playlist page's load listener, switches the video when
	 * an entry is clicked.
	 */
	class GoogleMusicAdapter extends FragmentStatePagerAdapter implements
			GridFragment.LoadListener, GridFragmentVedio.LoadListener {
		private GridFragmentInfo gr;

		/**
		 * POSITION_NONE makes each notifyDataSetChanged drop and recreate every page, so they
		 * reload with the current Vedio_ID.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the three titles: position 4 maps to title 1.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		private FragmentManager fm;
		int pos = -1;

		@Override
		public Fragment getItem(int position) {
			Fragment Fg = null;

			pos = position;
			// Positions 0 to 2 map to info, playlist and comments; any other position yields null.
			if (position == 0) {
				gr = GridFragmentInfo
						.newInstance(
								"https://gdata.youtube.com/feeds/api/videos/"
										+ Vedio_ID + "?", "GetVedioInfo",
								null, fr, "GetVedioInfo", -1);
				gr.setRetainInstance(true);
				Fg = gr;
			} else if (position == 1) {
				GridFragmentVedio vedio;
				Fg = vedio = GridFragmentVedio
						.newInstance(
								"https://gdata.youtube.com/feeds/api/playlists/"
										+ PlayList_ID + "?",
								"GetPlayListVedioSearch", null, fr,
								"GetPlayListVedioSearch", -1);
				// Only the playlist page reports clicks back to this adapter.
				vedio.SetLoadListener(this);

			} else if (position == 2) {
				Fg = GridFragmentComment
						.newInstance(
								"https://gdata.youtube.com/feeds/api/videos/"
										+ Vedio_ID + "/comments?", "Comment",
								null, fr, "Comment", -1);
			}

			return Fg;

		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public void onFinsh(List<HashMap<String, String>> lst) {

		}

		@Override
		public void onClick(String idVedio, String title) {
			// Loads the clicked video into the player, returns to the info page and rebuilds all
			// pages for the new id.
			Vedio_ID = idVedio;
			playerFragment
					.SetIdVedio(
							Vedio_ID,
							(String) utls
									.getResluotion(PlayerManegar.this)[0],
							(Integer) utls
									.getResluotion(PlayerManegar.this)[1]);

			pager.setCurrentItem(0, true);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void OnChangeVedio(String idv) {
		Vedio_ID = idv;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Its titles repeat CONTENT and must stay in the same order as the pages.
	 */
	public class SwipeyTabsAdapter implements TabsAdapter {

		private String[] mTitles = new String[] {
				getResources().getString(R.string.Info),
				getResources().getString(R.string.PlayList),
				getResources().getString(R.string.Comment) };
		private Activity mContext;

		public SwipeyTabsAdapter(Activity ctx) {
			mContext = ctx;
		}

		@Override
		public View getView(int position) {

			View tab = mContext.getLayoutInflater().inflate(
					R.layout.tab_scrolling, null);

			if (position < mTitles.length) {
				// The root of tab_scrolling must be a Button for this cast; positions past the
				// titles get a tab with no text.
				Button title = (Button) tab;
				title.setText(mTitles[position]);
			}
			return tab;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes the activity explicitly after the default back handling.
		finish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the runtime for a garbage collection when the system reports low memory.
		Runtime.getRuntime().gc();
	}
}
