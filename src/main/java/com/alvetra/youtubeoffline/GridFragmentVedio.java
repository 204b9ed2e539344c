/*
 * Leaves the player's grid behavior unchanged; newInstance returns this subclass through setup, so
 * the app's screens get the app's type.
 */
package com.alvetra.youtubeoffline;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;

/** The player's video grid, under the app's name. */
public class GridFragmentVedio extends com.Prinevik.playervxm.GridFragmentVedio {
	public static GridFragmentVedio newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		return setup(new GridFragmentVedio(), url, type);
	}
}
