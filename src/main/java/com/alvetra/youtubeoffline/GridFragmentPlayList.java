package com.alvetra.youtubeoffline;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * A grid of playlists: a user's, or for "SearchPlayList" those found for the query (url) with the
 * filters (title). A row opens PlayerManegar on the playlist's first video.
 */
public class GridFragmentPlayList extends GridFragmentVedio {
	public static GridFragmentPlayList newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		if ("SearchPlayList".equals(type))
			url = "https://gdata.youtube.com/feeds/api/playlists/snippets?q=" + URLEncoder.encode(url) + title + "&";
		return setup(new GridFragmentPlayList(), url, type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), PlayerManegar.class);
		intent.putExtra("ID", rows.get(position).get("ID"));
		intent.putExtra("PlayList_ID", rows.get(position).get("playlistId"));
		intent.putExtra("Type", "PlayList");
		startActivity(intent);
	}
}
