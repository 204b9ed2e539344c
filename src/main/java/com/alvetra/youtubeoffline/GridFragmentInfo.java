package com.alvetra.youtubeoffline;

import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;

import java.util.HashMap;

/** The Info tab: the video's own entry in an Adabtrinfo row. */
public class GridFragmentInfo extends GridFragmentVedio {
	public static GridFragmentInfo newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		return setup(new GridFragmentInfo(), url, type);
	}

	@Override
	protected BaseAdapter CreateAdapter() {
		return new Adabtrinfo(getActivity(), getActivity(), rows, -1, type, null);
	}
}
