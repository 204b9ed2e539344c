/*
 * Keeps the video grid's loading and swaps its adapter for a plain two-text row layout.
 */
package com.alvetra.youtubeoffline;

import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.Prinevik.MSPlayer.R;

import java.util.HashMap;

/** The Comments tab: each comment's author and text. */
public class GridFragmentComment extends GridFragmentVedio {
	public static GridFragmentComment newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		return setup(new GridFragmentComment(), url, type);
	}

	@Override
	protected BaseAdapter CreateAdapter() {
		// Each row's "author" goes to the view with id title. Its "title", which LoaderFaveroit
		// fills with the comment text, goes to the view with id time.
		return new SimpleAdapter(getActivity(), rows, R.layout.list_row_comments, new String[] { "author", "title" },
				new int[] { R.id.title, R.id.time });
	}
}
