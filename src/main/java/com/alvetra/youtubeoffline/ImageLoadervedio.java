package com.alvetra.youtubeoffline;

import android.content.Context;

/** The picture loader, under the name its screen uses. */
public class ImageLoadervedio extends ImageLoader {
	public ImageLoadervedio(Context context) {
		super(context);
	}
}
