package com.Prinevik.playervxm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Static helpers shared by the player and the app (the app's utls extends this class). */
public class utls {
	/** Seconds as "mm:ss", or "hh:mm:ss" from an hour on: 125 gives "02:05". */
	public static String getTimeFormat(long tim) {
		return tim / 3600 > 0 ? String.format("%02d:%02d:%02d", tim / 3600, (tim % 3600) / 60, tim % 60)
				: String.format("%02d:%02d", tim / 60, tim % 60);
	}

	/**
	 * The text after the first start up to the next ends; "" when start is absent, the whole rest
	 * when ends is absent or empty.
	 */
	public static String GetBwtTex(String input, String start, String ends) {
		int st = input.indexOf(start);
		if (st == -1)
			return "";
		st += start.length();
		int en = ends.length() == 0 ? -1 : input.indexOf(ends, st);
		return en == -1 ? input.substring(st) : input.substring(st, en);
	}

	/** GETs the page, with "Authorization: Bearer token" when a token is given; "" on failure. */
	public static String DownloadPage(String url, String token) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (token != null && token.length() > 0)
				con.setRequestProperty("Authorization", "Bearer " + token);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
