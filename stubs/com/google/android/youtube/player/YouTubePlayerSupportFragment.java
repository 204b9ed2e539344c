package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

/** Stand-in for the video app's player fragment: with no video app, initialising reports it missing. */
public class YouTubePlayerSupportFragment extends Fragment {
	public static YouTubePlayerSupportFragment newInstance() {
		return new YouTubePlayerSupportFragment();
	}

	public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
	}
}
