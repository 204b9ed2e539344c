/*
 * Runs a video search for each typed constraint on the filter's background thread and wraps the
 * found titles in a MatrixCursor that the cursor adapter shows.
 */
package com.alvetra.youtubeoffline;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.widget.SimpleCursorAdapter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Search suggestions: the titles of the videos the service finds for the typed text, in the
 * "Name" column. getItem gives a row's text.
 */
public class PlacesAutoCompleteAdapter extends SimpleCursorAdapter {
	public PlacesAutoCompleteAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "Name" });
		// Null or empty input gives an empty cursor without a network call.
		if (constraint == null || constraint.length() == 0)
			return cursor;
		// Asks for at most ten results. A failed download or a reply that is no feed makes
		// ParseFeed return null, which leaves the cursor empty.
		List<HashMap<String, String>> rows = LoaderFaveroit.ParseFeed(utls.DownloadPage(
				"https://gdata.youtube.com/feeds/api/videos?q=" + URLEncoder.encode(constraint.toString())
						+ "&start-index=1&max-results=10&v=2.1"));
		if (rows != null)
			for (int i = 0; i < rows.size(); i++)
				cursor.addRow(new Object[] { i, rows.get(i).get("title") });
		return cursor;
	}

	@Override
	public String getItem(int position) {
		// super.getItem returns the cursor moved to position, so reading Name gives that row's
		// title.
		Cursor cursor = (Cursor) super.getItem(position);
		return cursor.getString(cursor.getColumnIndex("Name"));
	}
}
