package com.alvetra.youtubeoffline;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of a feed and turns each entry into a row: video rows (IdVedio, title, author,
 * userId, viewCount, duration, img, HD, description, numLikes, numDislikes), channel rows
 * (channelId, titel, img, videoCount, Subcribe, Upload, IDU, idsubcribe), playlist rows
 * (playlistId, title, videoCount, ID of its first video) and comment rows (title, author). The
 * result is null when the page can't be had or isn't a feed.
 */
public class LoaderFaveroit extends AsyncTaskLoader<List<HashMap<String, String>>> {
	private final String url;
	private final LoaderError lt;
	private List<HashMap<String, String>> result;

	public interface LoaderError {
		public void OnError();
	}

	public LoaderFaveroit(Context context, String url, String type, LoaderError lt) {
		super(context);
		this.url = url;
		this.lt = lt;
	}

	@Override
	protected void onStartLoading() {
		if (result != null)
			deliverResult(result);
		else
			forceLoad();
	}

	@Override
	public List<HashMap<String, String>> loadInBackground() {
		return ParseFeed(utls.DownloadPage(url, utls.Acctoken));
	}

	@Override
	public void deliverResult(List<HashMap<String, String>> data) {
		result = data;
		if (data == null && lt != null)
			lt.OnError();
		super.deliverResult(data);
	}

	/** The rows of the feed's entries, or null when the text is no feed or entry. */
	static List<HashMap<String, String>> ParseFeed(String feed) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(feed));
			List<HashMap<String, String>> rows = null;
			HashMap<String, String> row = null;
			String name = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
					if (rows == null && !name.equals("feed") && !name.equals("entry"))
						return null;
					if (rows == null)
						rows = new ArrayList<HashMap<String, String>>();
					if (name.equals("entry"))
						row = new HashMap<String, String>();
					else if (row != null)
						ReadAttributes(parser, name, row);
				} else if (event == XmlPullParser.TEXT && row != null && name != null) {
					ReadText(name, parser.getText(), row);
				} else if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals("entry")) {
						Finish(row);
						rows.add(row);
						row = null;
					}
					name = null;
				}
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void ReadAttributes(XmlPullParser parser, String name, HashMap<String, String> row) {
		if (name.equals("media:thumbnail") && !row.containsKey("img"))
			row.put("img", parser.getAttributeValue(null, "url"));
		else if (name.equals("yt:duration"))
			row.put("duration", utls.getTimeFormat(Long.parseLong(parser.getAttributeValue(null, "seconds"))));
		else if (name.equals("yt:statistics")) {
			row.put("viewCount", parser.getAttributeValue(null, "viewCount"));
			row.put("Subcribe", parser.getAttributeValue(null, "subscriberCount"));
			row.put("Upload", parser.getAttributeValue(null, "totalUploadViews"));
		} else if (name.equals("yt:rating")) {
			row.put("numLikes", parser.getAttributeValue(null, "numLikes"));
			row.put("numDislikes", parser.getAttributeValue(null, "numDislikes"));
		} else if (name.equals("gd:feedLink") && parser.getAttributeValue(null, "countHint") != null)
			row.put("videoCount", parser.getAttributeValue(null, "countHint"));
		else if (name.equals("yt:hd"))
			row.put("HD", "true");
	}

	private static void ReadText(String name, String text, HashMap<String, String> row) {
		if (name.equals("id"))
			row.put("id", text);
		else if (name.equals("title"))
			row.put("title", text);
		else if (name.equals("name"))
			row.put("author", text);
		else if (name.equals("yt:userId") || name.equals("yt:username"))
			row.put("userId", text);
		else if (name.equals("yt:videoid"))
			row.put("IdVedio", text);
		else if (name.equals("media:description"))
			row.put("description", text);
		else if (name.equals("yt:playlistId"))
			row.put("playlistId", text);
		else if (name.equals("yt:channelId"))
			row.put("channelId", text);
		else if (name.equals("content"))
			row.put("content", text);
	}

	/** Fills the keys the channel, playlist and comment readers use from what the entry held. */
	private static void Finish(HashMap<String, String> row) {
		if (!row.containsKey("HD"))
			row.put("HD", "");
		row.put("titel", row.get("title"));
		row.put("IDU", row.get("userId"));
		String id = row.get("id");
		if (id != null && id.contains(":subscription:"))
			row.put("idsubcribe", utls.GetBwtTex(id, ":subscription:", ":"));
		if (row.containsKey("playlistId") && row.get("img") != null)
			row.put("ID", utls.GetBwtTex(row.get("img"), "/vi/", "/"));
		if (row.containsKey("content"))
			row.put("title", row.get("content"));
	}
}
