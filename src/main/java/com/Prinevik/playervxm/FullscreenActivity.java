package com.Prinevik.playervxm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Prinevik.playervxm.util.SystemUiHider;

/**
 * Full-screen playback screen. The auto-hide constants set when the system UI hides.
 */
public class FullscreenActivity extends Activity {
	/**
	 * Whether or not the system UI should be auto-hidden after
	 * {@link #AUTO_HIDE_DELAY_MILLIS} milliseconds.
	 */
	private static final boolean AUTO_HIDE = true;

	/**
	 * If {@link #AUTO_HIDE} is set, the number of milliseconds to wait after
	 * user interaction before hiding the system UI.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

	private static final int HIDER_FLAGS = 6;

	private static final boolean TOGGLE_ON_CLICK = true;

	private SystemUiHider mSystemUiHider;

	VideoViewEx player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		player = (VideoViewEx) findViewById(R.id.VideoView01);

		Intent i = getIntent();
		// The caller passes the media location in the "path" extra.
		String path = i.getStringExtra("path");
		player.SetUrl(path, path);
	}
}
