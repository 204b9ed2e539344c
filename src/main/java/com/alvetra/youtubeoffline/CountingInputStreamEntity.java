/*
 * Copies the stream to the output in 8 KB chunks, telling the listener after each chunk and once
 * at the end. writeTo reads the stream through and closes it, so an entity is written once.
 */
package com.alvetra.youtubeoffline;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An upload body that reports the share of its length written, in percent, as it goes. */
public class CountingInputStreamEntity {
	private final InputStream in;
	private final long length;
	private UploadListener listener;

	public interface UploadListener {
		public void onChange(int percent);

		public void onFinsh();
	}

	public CountingInputStreamEntity(InputStream in, long length) {
		this.in = in;
		this.length = length;
	}

	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

	public void writeTo(OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long written = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			written += n;
			if (listener != null)
				listener.onChange((int) (written * 100 / Math.max(length, 1)));
		}
		in.close();
		if (listener != null)
			listener.onFinsh();
	}
}
