package com.alvetra.youtubeoffline;

/** Created by the adapters and never asked to load; ImageLoader does the loading. */
public class AsyncImageLoader {
}
