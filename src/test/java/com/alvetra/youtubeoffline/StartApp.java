/*
 * Launches MainActivity from a launcher Intent, waits until the start page has rows or shows its
 * empty view, and lets the main looper idle for 1.5 s more. It then prints the action bar title,
 * the badge text and each row's title, author, view count and duration, and draws the window's
 * decor view into two PNG files, one on each side of a menu toggle.
 */
package com.alvetra.youtubeoffline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Starts the app as the launcher icon would, with the video-service stand-in: prints the action
 * bar's title and the rows of the start page, and saves screenshots to target/start.png (menu closed) and target/start-menu.png. Run by
 * name (README); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandIn.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.Prinevik.MSPlayer", MainActivity.class.getName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		final MainActivity activity = controller.get();
		// Done when the grid has rows or the result view is visible, so an empty feed also ends
		// the wait instead of timing out.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) activity.findViewById(com.Prinevik.MSPlayer.R.id.gridView);
				View empty = activity.findViewById(com.Prinevik.MSPlayer.R.id.result);
				return grid.getAdapter().getCount() > 0 || empty.getVisibility() == View.VISIBLE;
			}
		});
		final long shown = System.currentTimeMillis();
		// Keeps idling the main looper for 1.5 s after the rows appear, so queued work can finish
		// before printing and drawing.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > shown + 1500;
			}
		});
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Badge: " + ((TextView) activity.findViewById(com.Prinevik.MSPlayer.R.id.buble)).getText());
		GridView grid = (GridView) activity.findViewById(com.Prinevik.MSPlayer.R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) grid.getAdapter().getItem(i);
			System.out.println("Row " + (i + 1) + ": " + row.get("title") + " | by " + row.get("author") + " | "
					+ row.get("viewCount") + " views | " + row.get("duration"));
		}
		// The first shot is taken before the toggle and the second after it, so the two files
		// differ in the menu's state.
		screenshot(activity, "target/start-menu.png");
		activity.menu.toggle();
		screenshot(activity, "target/start.png");
		System.out.println("Screenshots: target/start.png, and with the menu open target/start-menu.png");
	}

	static void screenshot(MainActivity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The target folder must already exist, since FileOutputStream does not create it; the
		// quality of 100 has no effect on PNG output.
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
