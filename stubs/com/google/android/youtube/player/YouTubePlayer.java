/*
 * Fewer members than the library's interface, which also has pause and loadVideo.
 */
package com.google.android.youtube.player;

/** Stand-in for the video app's player interface: the members the app names. */
public interface YouTubePlayer {
	void play();

	void cueVideo(String videoId);

	enum ErrorReason {
		UNKNOWN
	}

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaylistEventListener {
		void onPrevious();

		void onNext();

		void onPlaylistEnded();
	}
}
