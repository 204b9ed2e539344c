/*
 * Runs downloads as a foreground service. Each start command builds one Cashingdown from the URL,
 * path and VideoCash intent extras, increments a counter and starts it. Every start also posts the
 * same ongoing notification through startForeground. The finish and error callbacks are the only
 * ones that lower the counter, and when it reaches zero the service leaves the foreground and
 * stops itself.
 */
package com.alvetra.youtubeoffline;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.Prinevik.MSPlayer.R;

public class ServiceCatch extends Service implements Cashingdown.CashingdownListen {
	private static final String CLASS_NAME = ServiceCatch.class.getSimpleName();
	public static final String EXTRA_Url = "Url";
	public static final String EXTRA_Path = "Path";
	public static final String EXTRA_VideoCash = "VideoCash";
	public static final String EXTRA_CashingdownListen = "CashingdownListen";
	/**
	 * Computed once, when the class is loaded.
	 */
	public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	private Context ctx;
	private int currentPosition;
	/** Downloads started and not yet finished or failed; the service stops when none is left. */
	private int running;

	@Override
	public IBinder onBind(Intent arg0) {
		// ctx is assigned only here, when a client binds.
		ctx = getApplicationContext();
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Requires an intent carrying these extras; an intent without extras throws at
		// getExtras().get.
		final Cashingdown download = new Cashingdown(this, intent.getStringExtra(EXTRA_Url),
				intent.getStringExtra(EXTRA_Path), (VideoCash) intent.getExtras().get(EXTRA_VideoCash), this);
		running++;
		download.Start();
		play();
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// start requests are still pending.
		return Service.START_NOT_STICKY;
	}

	private void play() {
		Log.w(getClass().getName(), "Got to play()!");

		Notification note = new Notification(R.drawable.ic_popup_sync_1, "Cashing Manegar", System.currentTimeMillis());
		Intent i = new Intent(this, playertube.class);
		// These flags reuse an existing playertube on top of the task instead of stacking a new
		// one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
		note.setLatestEventInfo(this, "MSPlayer", "Now Cashing: Popup Window", pi);
		note.flags |= Notification.FLAG_NO_CLEAR;
		// The fixed id 1337 means repeated starts update one notification rather than adding more.
		startForeground(1337, note);
	}

	private void stop() {
		Log.w(getClass().getName(), "Got to stop()!");

		// Passing true also removes the notification.
		stopForeground(true);
	}

	interface IDownloadService {
		/**
		 * 
		 * 开始下载文件
		 * 
		 * @param url
		 *            下载路径
		 */
		public void downloadAsynFile(String url);

	}


	/**
	 * Progress is not shown in the notification; the service stops once its last download has
	 * finished or failed.
	 */
	@Override
	public void OnStartDownload(Cashingdown handel, final String Path, VideoCash vd) {}

	@Override
	public void OnCancelledDownload(String url, String Path, long muchDownload, final VideoCash vd) {}

	@Override
	public void OnUpdateProgress(final String Path, final long totalsize, final long downloaded, VideoCash vd) {}

	@Override
	public void OnFineshDownload(final String Path, final VideoCash vd) {
		// For example, with two downloads the first finish lowers 2 to 1 and the service keeps
		// running; the second lowers it to 0 and stops it.
		if (--running == 0) {
			stop();
			stopSelf();
		}
	}

	@Override
	public void OnError(String Path, VideoCash vd, String typerror) {
		if (--running == 0) {
			stop();
			stopSelf();
		}
	}
	

}
