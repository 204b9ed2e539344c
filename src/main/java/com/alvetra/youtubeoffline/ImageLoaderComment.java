package com.alvetra.youtubeoffline;

import android.content.Context;

/** The picture loader, under the name its screen uses. */
public class ImageLoaderComment extends ImageLoader {
	public ImageLoaderComment(Context context) {
		super(context);
	}
}
