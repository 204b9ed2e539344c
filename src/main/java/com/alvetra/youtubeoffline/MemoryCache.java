/*
 * Wrapped in a synchronized map because ImageLoader's pool threads put pictures while the main
 * thread reads them. A put for a URL already present replaces its picture.
 */
package com.alvetra.youtubeoffline;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Downloaded pictures by URL, kept until cleared. */
public class MemoryCache {
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clear() {
		cache.clear();
	}
}
