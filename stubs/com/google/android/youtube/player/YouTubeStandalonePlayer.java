package com.google.android.youtube.player;

import android.content.Intent;

/** Stand-in for the video app's stand-alone player: with no video app, every start reports it missing. */
public class YouTubeStandalonePlayer {
	public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
		return YouTubeInitializationResult.SERVICE_MISSING;
	}
}
