/*
 * Shows search results for a query in three swipeable tabs (videos, channels, playlists) and lets
 * the user change the query and filters from the action bar. The query arrives through the
 * launching intent in onCreate or onNewIntent. GoogleMusicAdapter builds a new grid fragment for
 * each tab from queryMain and SearchTotal. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged call rebuilds all pages with the current values. The filter dialog's
 * listeners store one option string per filter, and only its Done button joins them into
 * SearchTotal and refreshes the pages.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.app.SherlockFragment;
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
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class Searchb extends SherlockFragmentActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
		MenuItem.OnMenuItemClickListener {
	private PlacesAutoCompleteAdapter adapterComplete;
	/**
	 * Set to true by onRestart, which the framework calls just before onStart, and read there to
	 * skip the page refresh.
	 */
	private boolean onRestart;
	private FragmentManager fr;
	private ViewPager pager;
	private FragmentStatePagerAdapter adapters;
	private ScrollingTabsView mSwipeyTabs;
	private SwipeyTabsAdapter mSwipeyTabsAdapter;
	private AutoCompleteTextView style;
	/**
	 * SearchTotal is the joined filter suffix passed to every page; it starts empty, so the first
	 * pages load without filters.
	 */
	private String queryMain, SearchTotal = "";
	private MenuItem msub;
	private SearchView searchView;
	/**
	 * Tab titles; their count sets the adapter's page count and the pager's offscreen limit.
	 */
	private String[] CONTENT;
	UITableView tableView;
	UITableView tableView2;
	UITableView tableView3;
	/**
	 * Each of these five holds one "&name=value" fragment or an empty string, and none takes
	 * effect until Done copies them into SearchTotal.
	 */
	private String Searchopttime = "";
	private String Searchoptsort = "";
	private String SearchHD = "";
	private String SearchCC = "";
	private String Search3D = "";
	private Button done, Cancel;
	private AdView adView;
	private PlacesAutoCompleteAdapter adapter;
	private final int REQ_START_STANDALONE_PLAYER = 1;

	/**
	 * Must run after setContentView, because the banner is added to the relativeLayout2 container
	 * of the inflated layout before an ad is requested.
	 */
	void CreateAds() {
		// create the layout variable and get XML layout
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.relativeLayout2);

		// Create an ad.
		AdView adView = new AdView(Searchb.this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// create lp
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// set layout param
		adView.setLayoutParams(lparams);

		// Add the adView to it
		lay.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchb);
		CONTENT = new String[] { getResources().getString(R.string.Video), getResources().getString(R.string.Channels),
				getResources().getString(R.string.PlayList), };
		// Runs before the adapter is built, so queryMain is already set when the pages first ask
		// for fragments.
		handleIntent(getIntent());
		fr = getSupportFragmentManager();
		adapters = new GoogleMusicAdapter(getSupportFragmentManager());
		CreateAds();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapters);
		// With three titles the limit is 2, so all three pages stay alive while the user swipes
		// between them.
		pager.setOffscreenPageLimit(CONTENT.length - 1);
		mSwipeyTabs = (ScrollingTabsView) findViewById(R.id.swipey_tabs);
		mSwipeyTabsAdapter = new SwipeyTabsAdapter(this);
		mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
		mSwipeyTabs.setViewPager(pager);
	}

	private void handleIntent(Intent intent) {
		// If the intent has no query extra, queryMain is null and string concatenation makes the
		// title end in "null".
		queryMain = intent.getStringExtra(SearchManager.QUERY);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.Result_of) + " : " + queryMain);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_START_STANDALONE_PLAYER) {
			// Any result other than RESULT_OK for this request code is treated as a player start
			// failure.
			if (resultCode != RESULT_OK) {
				try {
					YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
					// Only errors the user can resolve get a dialog; other failures are ignored.
					if (errorReason.isUserRecoverableError()) {
						errorReason.getErrorDialog(this, 0).show();
					}
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pops the top back-stack entry, then replaces Frame1 with a new search grid using slide
	 * animations; the replacement itself is not added to the back stack.
	 */
	private void showResults(String query) {
		Fragment newFragment = GridFragment.newInstance(query, "Search", null, fr, "YoutubeHome", R.id.Frame1);
		FragmentTransaction ft = fr.beginTransaction();
		fr.popBackStack();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_right_exit);
		ft.replace(R.id.Frame1, newFragment);
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

		getSupportMenuInflater().inflate(R.menu.searchmenu, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// msub and searchView are first set here, and onSuggestionClick and onBackPressed both use
		// them.
		msub = menu.findItem(R.id.menu_searc);
		searchView = (SearchView) msub.getActionView();
		// If the searchable configuration cannot be attached, the error is printed and the menu is
		// still built.
		try {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter starts with no cursor and shows its "Name" column in the row's text view.
		adapterComplete = new PlacesAutoCompleteAdapter(this, R.layout.itemlistauto, null, new String[] { "Name" }, new int[] { R.id.text });
		searchView.setSuggestionsAdapter(adapterComplete);
		searchView.setOnSuggestionListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning true consumes the highlight, so the search view keeps its text while the user
		// moves through suggestions.
		return true;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// submit the selected suggestion as the new query
		searchView.setQuery(adapterComplete.getItem(position), true);
		// After the chosen text is submitted, the view is collapsed and loses focus so the
		// keyboard and suggestion list close.
		searchView.setIconified(true);
		searchView.clearFocus();
		msub.collapseActionView();
		searchView.performClick();
		// Returning true stops the search view from running its own default handling of the click.
		return true;
	}

	@Override
	public void onBackPressed() {
		// A visible search view is collapsed and hidden before the activity finishes.
		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setIconified(true);
			searchView.setVisibility(View.INVISIBLE);
			searchView.clearFocus();
		}
		fr.popBackStack();
		finish();
		super.onBackPressed();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent calls return the newest search.
		setIntent(intent);
		// The limit is lowered to 1 around the refresh and then set back to 2; with POSITION_NONE,
		// every page is recreated for the new queryMain.
		pager.setOffscreenPageLimit(1);
		handleIntent(intent);
		adapters.notifyDataSetChanged();
		pager.setOffscreenPageLimit(CONTENT.length - 1);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Updates only the title and the stored query and hides the keyboard; the pages are not
		// refreshed here.
		queryMain = query;
		getSupportActionBar().setTitle(getResources().getString(R.string.Result_of) + " : " + queryMain);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes, including suggestion lookups, to the search view.
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home and Filters both return false; every other item goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				break;
			case R.id.menu_Fillters:
				createList();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * Each table gets a header row first, so the option rows start at index 1, and each listener
	 * subtracts 1 before its switch.
	 */
	private void createList() {
		final Dialog dialog = new Dialog(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.Choose_PlayList));
		dialog.setContentView(R.layout.tableview);
		dialog.setTitle(getResources().getString(R.string.Filters));
		tableView = (UITableView) dialog.findViewById(R.id.tableView);
		tableView2 = (UITableView) dialog.findViewById(R.id.tableView2);
		tableView3 = (UITableView) dialog.findViewById(R.id.tableView3);
		done = (Button) dialog.findViewById(R.id.Done);
		Cancel = (Button) dialog.findViewById(R.id.Cancel);
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Cancel leaves SearchTotal unchanged, but choices tapped before it stay in the option
		// fields and are used the next time Done is pressed.
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, tapping Short, View Count and HD gives
				// "&duration=short&orderby=viewCount&hd=true", and the refresh rebuilds every tab
				// with it.
				SearchTotal = Searchopttime + Searchoptsort + SearchHD + SearchCC + Search3D;
				dialog.dismiss();
				Log.d("search", SearchTotal);
				adapters.notifyDataSetChanged();
			}
		});
		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);
		CustomClickListener2 listener2 = new CustomClickListener2();
		tableView2.setClickListener(listener2);
		CustomClickListener3 listener3 = new CustomClickListener3();
		tableView3.setClickListener(listener3);
		tableView.addBasicItem(new BasicItem(getResources().getString(R.string.Duration), "", false));
		tableView.addBasicItem(getResources().getString(R.string.All), "");
		tableView.addBasicItem(getResources().getString(R.string.Short), "");
		tableView.addBasicItem(getResources().getString(R.string.Medium), "");
		tableView.addBasicItem(getResources().getString(R.string.Long), "");
		tableView2.addBasicItem(new BasicItem(getResources().getString(R.string.Sort_By), "", false));
		tableView2.addBasicItem(getResources().getString(R.string.Relevance), "");
		tableView2.addBasicItem(getResources().getString(R.string.Published), "");
		tableView2.addBasicItem(getResources().getString(R.string.View_Count), "");
		tableView2.addBasicItem(getResources().getString(R.string.Rating), "");
		tableView3.addBasicItem(new BasicItem(getResources().getString(R.string.Features), "", false));
		tableView3.addBasicItem(getResources().getString(R.string.HD), "");
		tableView3.addBasicItem(getResources().getString(R.string.CC), "");
		tableView3.addBasicItem(getResources().getString(R.string.DD), "");
		// Each table is committed only after all its rows are added.
		tableView.commit();
		tableView2.commit();
		tableView3.commit();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Duration filter: tapping "Short" gives index 2, and index − 1 = 1 selects "&duration=short";
	 * "All" clears the fragment.
	 */
	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Log.d("num", "" + index);
			tableView.setCheked(index, 2);
			switch (index - 1) {
				case 0:
					Searchopttime = "";
					break;
				case 1:
					Searchopttime = "&duration=short";

					break;
				case 2:
					Searchopttime = "&duration=medium";
					Log.d("filter", Searchopttime);

					break;
				case 3:
					Searchopttime = "&duration=long";
					break;
			}
		}
	}

	/**
	 * Sort filter: every option sets an orderby fragment, so the sort stays empty only until the
	 * user taps a row.
	 */
	private class CustomClickListener2 implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Log.d("Searchoptsort", "" + index);
			tableView2.setCheked(index, 2);
			switch (index - 1) {
				case 0:
					Searchoptsort = "&orderby=relevance";
					Log.d("filter", Searchoptsort);
					break;
				case 1:
					Searchoptsort = "&orderby=published";
					Log.d("filter", Searchoptsort);
					break;
				case 2:
					Searchoptsort = "&orderby=viewCount";
					Log.d("filter", Searchoptsort);
					break;
				case 3:
					Searchoptsort = "&orderby=rating";
					Log.d("filter", Searchoptsort);
					break;
			}
		}

	}

	/**
	 * Feature filter: each row sets or clears its own fragment by whether GetCheckedItem reports
	 * the row checked after the tap, so features combine freely.
	 */
	private class CustomClickListener3 implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Log.d("num", "" + index);
			tableView3.setCheked(index, 1);
			switch (index - 1) {
				case 0:
					SearchHD = tableView3.GetCheckedItem(index) ? "&hd=true" : "";
					break;
				case 1:
					SearchCC = tableView3.GetCheckedItem(index) ? "&caption=true" : "";
					break;
				case 2:
					Search3D = tableView3.GetCheckedItem(index) ? "&3D=true" : "";
					break;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("life", "onStop");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("life", "onDestroy");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("life", "onStart");
		// Refreshes the pages only when this start was not preceded by onRestart.
		if (!onRestart) {
			adapters.notifyDataSetChanged();
			onRestart = false;
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("life", "onRestart");
		onRestart = true;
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
		// After a restore, the pager's saved pages are rebuilt from the current queryMain and
		// SearchTotal; because SearchTotal is not saved in the bundle, the filters reset to empty
		// after the activity is recreated.
		adapters.notifyDataSetChanged();
	}

	/**
	 * Maps position 0 to videos, 1 to channels and 2 to playlists; any other position yields null.
	 */
	class GoogleMusicAdapter extends FragmentStatePagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SherlockFragment fragment = null;
			if (position == 1) {

				fragment = GridFragmentChannels.newInstance(queryMain, "SearchP", null, fr, SearchTotal, -1);
			} else if (position == 2) {

				fragment = GridFragmentPlayList.newInstance(queryMain, "SearchPlayList", null, fr, SearchTotal, -1);

			} else if (position == 0) {

				fragment = GridFragment.newInstance(queryMain, "Search", null, fr, SearchTotal, -1);

			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on each
			// notifyDataSetChanged.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	/**
	 * Tab adapter that inflates a button for each page title.
	 */
	public class SwipeyTabsAdapter implements TabsAdapter {

		private Activity mContext;

		/**
		 * Same titles in the same order as CONTENT; positions beyond this array get a button with
		 * no text.
		 */
		private String[] mTitles = new String[] { getResources().getString(R.string.Video), getResources().getString(R.string.Channels),
				getResources().getString(R.string.PlayList), };

		public SwipeyTabsAdapter(Activity ctx) {
			mContext = ctx;
		}

		@Override
		public View getView(int position) {
			Button tab = (Button) mContext.getLayoutInflater().inflate(R.layout.tab_scrolling, null);
			if (position < mTitles.length) {
				tab.setText(mTitles[position]);
			}
			return tab;
		}

	}


}
