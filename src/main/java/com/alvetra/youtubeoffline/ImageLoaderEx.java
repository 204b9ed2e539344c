package com.alvetra.youtubeoffline;

import android.content.Context;

/** The picture loader, under the name its screen uses. */
public class ImageLoaderEx extends ImageLoader {
	public ImageLoaderEx(Context context) {
		super(context);
	}
}
