package com.Prinevik.playervxm;

/**
 * One stream of a video: its URL, title, picture, size and length, and the container and height
 * that getQuality reads from the stream's format in its URL.
 */
public class YoutubeItem {
	public String DownloadUrl;
	public String VedioTitle;
	public String VedioImage;
	public long VedioSize;
	public String VedioLeantgh;
	public String Extention;
	public int hight_vedio;

	/** itag, container, height: the stream formats the watch pages name. */
	private static final String[][] FORMATS = { { "37", "mp4", "1080" }, { "46", "webm", "1080" },
			{ "22", "mp4", "720" }, { "45", "webm", "720" }, { "35", "flv", "480" }, { "44", "webm", "480" },
			{ "18", "mp4", "360" }, { "34", "flv", "360" }, { "43", "webm", "360" }, { "5", "flv", "240" },
			{ "36", "3gp", "240" }, { "17", "3gp", "144" } };

	/**
	 * Reads the itag parameter of DownloadUrl. A known format sets Extention (one of the literals
	 * above, so == comparisons hold) and hight_vedio and gives true; any other gives false.
	 */
	public boolean getQuality() {
		String itag = utls.GetBwtTex(DownloadUrl, "itag=", "&");
		for (String[] format : FORMATS) {
			if (format[0].equals(itag)) {
				Extention = format[1];
				hight_vedio = Integer.parseInt(format[2]);
				return true;
			}
		}
		return false;
	}
}
