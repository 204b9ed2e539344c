package com.alvetra.youtubeoffline;

/** The player's stream item with the title the cache stores it under. */
public class YoutubeItem extends com.Prinevik.playervxm.YoutubeItem {
	public String Title;
}
