package com.alvetra.youtubeoffline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.Prinevik.MSPlayer.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the network in image views: the placeholder first, then the downloaded
 * picture, from the memory cache when it was loaded before. A view shows the picture of the URL it
 * was last asked for.
 */
public class ImageLoader {
	MemoryCache memoryCache = new MemoryCache();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnLoadedImage listen;

	public interface OnLoadedImage {
		public void Loded(Object[] data);
	}

	public ImageLoader(Context context) {
	}

	public void SetOnLoadedImage(OnLoadedImage listen) {
		this.listen = listen;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, new ImageView[] { imageView }, null, null);
	}

	/** The animated form: the picture in both views, the front fading in when it arrives. */
	public void DisplayImage(String url, ImageView imageView, ImageView back, View front) {
		DisplayImage(url, new ImageView[] { imageView, back }, front, null);
	}

	/** The plain form: the listener is told the URL, user and row once the picture shows. */
	public void DisplayImage(String url, ImageView imageView, ImageView mark, String userId, int position) {
		DisplayImage(url, new ImageView[] { imageView }, null, new Object[] { url, userId, position, mark });
	}

	private void DisplayImage(final String url, final ImageView[] views, final View front, final Object[] data) {
		for (ImageView view : views) {
			view.setTag(R.id.imageView1, url);
			view.setImageResource(R.drawable.no_thumb);
		}
		if (url == null)
			return;
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			show(url, cached, views, front, data);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(url, bitmap, views, front, data);
					}
				});
			}
		});
	}

	private void show(String url, Bitmap bitmap, ImageView[] views, View front, Object[] data) {
		for (ImageView view : views)
			if (url.equals(view.getTag(R.id.imageView1)))
				view.setImageBitmap(bitmap);
		if (front != null) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(500);
			front.startAnimation(fade);
		}
		if (data != null && listen != null)
			listen.Loded(data);
	}

	Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}
}
