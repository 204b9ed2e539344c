/*
 * Pages one standard feed by time window. Each page is a new grid fragment for one window, with
 * the current locale's country in the feed path.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** The Today / This Week / All pages of one standard feed (typ, e.g. "top_rated"). */
public class GridYoutube extends FragmentStatePagerAdapter {
	/**
	 * Page order and count come from this array: position 0 is today and 2 is all time.
	 */
	private static final String[] TIMES = { "today", "this_week", "all_time" };
	private final Activity activity;
	private final FragmentManager fr;
	private final String typ;

	public GridYoutube(Activity activity, FragmentManager fr, String typ) {
		super(fr);
		this.activity = activity;
		this.fr = fr;
		this.typ = typ;
	}

	@Override
	public Fragment getItem(int position) {
		// Read on every getItem, so each new page uses the locale current at that moment.
		String country = activity.getResources().getConfiguration().locale.getCountry();
		// The trailing "&" lets the grid append its paging parameters.
		return GridFragment.newInstance("https://gdata.youtube.com/feeds/api/standardfeeds/" + country + "/" + typ
				+ "?time=" + TIMES[position] + "&", "feature", null, fr, typ, -1);
	}

	@Override
	public int getCount() {
		return TIMES.length;
	}
}
