/*
 * Runs popup players as a started service. Each start intent's EXTRA_Mode picks which PlayerPopUp
 * constructor to use, and play() then increments the static count and puts the service in the
 * foreground with a notification that cannot be cleared. The count is shared with
 * PlayerPopUp.OnClose, which decrements it and calls OnLastoneClose here once it reaches zero;
 * that stops the service, and onDestroy leaves the foreground. Binding is not supported.
 */
package com.alvetra.youtubeoffline;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.Prinevik.MSPlayer.R;

/**
 * Registers itself as the close listener of every popup it opens, so the last popup to close stops
 * the service.
 */
public class PlayerPopupService extends Service implements
		PlayerPopUp.LiestenColseService{
	// playing state
	private boolean isPlaying;
	String Video_ID;
	public final static String EXTRA_IDVedio = "EXTRA_PLAYLIST";
	public final static String EXTRA_res = "EXTRA_res";
	public final static String EXTRA_Prog = "EXTRA_prog";
	public final static String EXTRA_MIM ="EXTRA_MIme";
	public final static String EXTRA_hight = "EXTRA_higt";
	public final static String EXTRA_Title = "EXTRA_SHUFFLE";
	public final static String EXTRA_Mode = "EXTRA_BB";
	private Context act;
	private GestureDetector gDetector;
	private View popupView;
	private WindowManager wmgr;
	private WindowManager.LayoutParams param,paramprev;
	/**
	 * Static so that every PlayerPopUp can read and change it through the class; it counts popups
	 * opened by play() and closed by OnClose.
	 */
	public static int count = 0;
	boolean isfull=false;

	@Override
	public void onCreate() {
		Log.v("StartServiceAtBoot", "StartAtBootService Created");
	}

	/**
	 * "url" and "urlex" both go to OpenUrlPopup and "live" and "liveex" both go to OpenLivePopup,
	 * which check the mode again; an unrecognised mode opens nothing, but play() still runs and
	 * increments count.
	 */
	@Override
	public int onStartCommand( Intent intent, int flags,
			int startId) {
		if(intent.getStringExtra(EXTRA_Mode).equals("url"))
			OpenUrlPopup(intent);
		else if(intent.getStringExtra(EXTRA_Mode).equals("live"))
			OpenLivePopup(intent);
		else if(intent.getStringExtra(EXTRA_Mode).equals("urlex"))
			OpenUrlPopup(intent);
		else if(intent.getStringExtra(EXTRA_Mode).equals("liveex"))
			OpenLivePopup(intent);
		play();
		return START_NOT_STICKY;
		
	}
	
	/**
	 * The aspect mode and ratio come from utls.getAspect, whose element 0 is cast to Integer and
	 * element 1 to Double; the progress extra defaults to 0.
	 */
	public void OpenUrlPopup(Intent intent) {
		act = getApplicationContext();
		String idvedio = intent.getStringExtra(EXTRA_IDVedio);
		String mim= intent.getStringExtra(EXTRA_MIM);
		String tit = intent.getStringExtra(EXTRA_Title);
		Video_ID = idvedio;
		
		if (!intent.getStringExtra(EXTRA_Mode).equals("urlex")) {
			PlayerPopUp pop = new PlayerPopUp(getApplicationContext(), idvedio,tit,
					(Integer) utls.getAspect(this)[0],
					(Double) utls.getAspect(this)[1]);
			int prog = intent.getIntExtra(EXTRA_Prog, 0);
			pop.SetOnLiestenColseService(this);
			pop.Setprogress(prog);
		} else {
			PlayerPopUp pop = new PlayerPopUp(getApplicationContext(), idvedio, tit,mim,
					(Integer) utls.getAspect(this)[0],
					(Double) utls.getAspect(this)[1]);
			int prog = intent.getIntExtra(EXTRA_Prog, 0);
			pop.Setprogress(prog);
			pop.SetOnLiestenColseService(this);
		}
	}

	/**
	 * The height extra defaults to 240 when missing; "liveex" uses the constructor that takes only
	 * the id.
	 */
	public void OpenLivePopup(Intent intent) {
		act = getApplicationContext();
		String idvedio = intent.getStringExtra(EXTRA_IDVedio);
		 Video_ID = idvedio;
		 if (!intent.getStringExtra(EXTRA_Mode).equals("liveex")) {
			PlayerPopUp pop = new PlayerPopUp(getApplicationContext(),
					idvedio, intent.getStringExtra(EXTRA_res),intent.getIntExtra(EXTRA_hight, 240),
					(Integer) utls.getAspect(this)[0],
					(Double) utls.getAspect(this)[1]);
			pop.SetOnLiestenColseService(this);
		} else {
			PlayerPopUp pop = new PlayerPopUp(getApplicationContext(),
					idvedio,true,
					(Integer) utls.getAspect(this)[0],
					(Double) utls.getAspect(this)[1]);
			pop.SetOnLiestenColseService(this);
		}

	}

	public void SetVideoId(String idvedio) {
		act = getApplicationContext();
		 Video_ID = idvedio;

	}

	@Override
	public void onDestroy() {
		// A failed removal is caught and logged so that stop() still runs.
		try {
			wmgr.removeView(popupView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		stop();
	}

	private void startMainActivity(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(context
				.getPackageName());
		context.startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Runs once per start command, so count grows with each popup opened; FLAG_NO_CLEAR stops the
	 * user from dismissing the notification while the service is in the foreground.
	 */
	private void play() {
		Log.w(getClass().getName(), "Got to play()!");
		isPlaying = true;
		count++;
		// We put the service to foreground
		Notification note = new Notification(R.drawable.play,
				"Can you See the Popup Window?", System.currentTimeMillis());
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
		note.setLatestEventInfo(this, "Tube Floating",
				"Now Playing: Popup Window", pi);

		note.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(1337, note);
	}

	/**
	 * The isPlaying guard makes stopForeground run at most once per play().
	 */
	private void stop() {
		if (isPlaying) {
			Log.w(getClass().getName(), "Got to stop()!");

			isPlaying = false;
			stopForeground(true);
		}
	}

	/**
	 * Example: count 0 or 1 sets it to 0 and stops the service; a higher count is only
	 * decremented. Because OnClose resets count to 0 before calling this, the first branch is
	 * taken on that path.
	 */
	@Override
	public void OnLastoneClose() {
		Log.d("count", String.valueOf(count));
		if (count - 1 < 1) {
			count = 0;
			this.stopSelf();
		} else
			count--;

	}

	Class<?> notf;

}
