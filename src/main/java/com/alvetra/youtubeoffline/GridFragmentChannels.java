package com.alvetra.youtubeoffline;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * A grid of channels: the account's subscriptions, or for "SearchP" the channels found for the
 * query (url) with the filters (title). A row opens ChannelInfo.
 */
public class GridFragmentChannels extends GridFragmentVedio {
	public static GridFragmentChannels newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		if ("SearchP".equals(type))
			url = "https://gdata.youtube.com/feeds/api/channels?q=" + URLEncoder.encode(url) + title + "&";
		return setup(new GridFragmentChannels(), url, type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		HashMap<String, String> row = rows.get(position);
		Intent intent = new Intent(getActivity(), ChannelInfo.class);
		for (String key : new String[] { "Upload", "Subcribe", "videoCount", "titel", "img", "channelId", "IDU", "idsubcribe" })
			intent.putExtra(key, row.get(key));
		startActivity(intent);
	}
}
