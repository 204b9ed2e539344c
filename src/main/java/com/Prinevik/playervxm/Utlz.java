package com.Prinevik.playervxm;

import java.net.HttpURLConnection;
import java.net.URL;


/** Network helpers of the player: page download and stream size. */
public class Utlz {
	/** The page body as text, or "" when it can't be read. */
	public String DownloadPage(String url) {
		return utls.DownloadPage(url, null);
	}

	/** The stream's length in bytes from its headers, or 0 when it can't be read. */
	public long getsize(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("HEAD");
			long size = Math.max(con.getContentLength(), 0);
			con.disconnect();
			return size;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
