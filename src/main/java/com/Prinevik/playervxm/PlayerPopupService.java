/*
 * Opens floating video popups on request as a started service that refuses binding. onStartCommand
 * reads EXTRA_Mode, passes the intent's extras to one of the PlayerPopUp constructors, then moves
 * into the foreground with an ongoing notification and raises the static count.
 * PlayerPopUp.OnClose lowers that same count, so the two classes share it as the tally of open
 * popups. The gesture, touch and video callbacks repeat PlayerPopUp's bodies against this
 * service's own fields.
 */
package com.Prinevik.playervxm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class PlayerPopupService extends Service implements GestureDetector.OnGestureListener,
		View.OnTouchListener, View.OnClickListener, VideoViewEx.Touches, VideoViewEx.ActionTouch, VideoViewEx.ActionFull {
	/**
	 * Tally of popups treated as open. play raises it once per start command and
	 * PlayerPopUp.OnClose lowers it. Because it is public static, the process holds one value for
	 * both classes.
	 */
	public static int count = 0;
	private WindowManager wmgr;
	/**
	 * Callers must build intents with these constants, because the key strings do not match the
	 * field names; for example, EXTRA_Title's key is "EXTRA_SHUFFLE".
	 */
	public static final String EXTRA_IDVedio = "EXTRA_PLAYLIST";
	public static final String EXTRA_MIM = "EXTRA_MIme";
	public static final String EXTRA_Title = "EXTRA_SHUFFLE";
	public static final String EXTRA_res = "EXTRA_res";
	public static final String EXTRA_hight = "EXTRA_higt";
	public static final String EXTRA_Prog = "EXTRA_prog";

	/**
	 * Holds the popup kind, which is "url", "urlex", "live" or "liveex".
	 */
	public static final String EXTRA_Mode = "EXTRA_BB";
	private View popupView;
	private WindowManager.LayoutParams param, paramprev;
	private GestureDetector gDetector;
	private Context act;
	private boolean isPlaying;
	private VideoViewEx youTubeView;
	protected VideoViewEx players;
	String Video_ID;
	private int _xDelta;
	private int _yDelta;
	Class<?> notf;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 
		// EXTRA_Mode must be present, since getStringExtra returns null for a missing extra. "url"
		// and "urlex" go to OpenUrlPopup, "live" and "liveex" to OpenLivePopup, and any other
		// value opens no popup.
		if (intent.getStringExtra(EXTRA_Mode).equals("url"))
			OpenUrlPopup(intent);
		else if (intent.getStringExtra(EXTRA_Mode).equals("live"))
			OpenLivePopup(intent);
		else if (intent.getStringExtra(EXTRA_Mode).equals("urlex"))
			OpenUrlPopup(intent);
		else if (intent.getStringExtra(EXTRA_Mode).equals("liveex"))
			OpenLivePopup(intent);
		 
		// play runs for every mode, so an unknown mode still raises count and shows the
		// notification. With START_NOT_STICKY the system does not restart the service after
		// killing it unless start intents are still pending.
		play();
		return START_NOT_STICKY;
	}

	/**
	 * For "url" the popup gets the application context and SetUrl(id, title). For "urlex" it gets
	 * the service itself as context, along with the EXTRA_MIM string. Both apply EXTRA_Prog
	 * (default 0) at once. The new PlayerPopUp is kept in a local only, so the service holds no
	 * reference to it.
	 */
	public void OpenUrlPopup(Intent intent) {
		act = this.getApplicationContext();
		String idvedio = intent.getStringExtra(EXTRA_IDVedio);
		String mim = intent.getStringExtra(EXTRA_MIM);
		String tit = intent.getStringExtra(EXTRA_Title);
		Video_ID = idvedio;
		if(!intent.getStringExtra(EXTRA_Mode).equals("urlex")){
			PlayerPopUp pop2 = new PlayerPopUp(this.getApplicationContext(), idvedio, tit);
			int prog = intent.getIntExtra(EXTRA_Prog, 0);
			pop2.Setprogress(prog);
		}else{
			PlayerPopUp pop2 = new PlayerPopUp(this, idvedio, tit,mim);
			int prog = intent.getIntExtra(EXTRA_Prog, 0);
			pop2.Setprogress(prog);
		}
 
	}
	/**
	 * For "live" the constructor receives EXTRA_res and EXTRA_hight, which is 240 when absent. For
	 * "liveex" only the id is passed, through the boolean constructor.
	 */
	public void OpenLivePopup(Intent intent){
		act = this.getApplicationContext();
		String idvedio = intent.getStringExtra(EXTRA_IDVedio);
		Video_ID = idvedio;
		if(!intent.getStringExtra(EXTRA_Mode).equals("liveex"))
		new PlayerPopUp(this.getApplicationContext(), idvedio, intent.getStringExtra(EXTRA_res),intent.getIntExtra(EXTRA_hight, 240));
		else
			new PlayerPopUp(this.getApplicationContext(), idvedio, true);		
	}

	@Override
	public boolean onDown(MotionEvent start) {
		Log.d("OnSroll", "onDown");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("OnSroll", "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent start) {
		Log.d("OnSroll", "onLongPress");
		if (!startscr) {
			startscr = true;
			Log.d("OnSroll", "onLongPressT");
		}
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent finesh,
			float distanceX, float distanceY) {
		Log.d("OnSroll",
				"start= " + (int) (finesh.getX() - start.getX()) + " , finesh= "
						+ (int) (finesh.getY() - start.getY()) + " , vx="
						+ (param.width - (int) (finesh.getX() - start.getX()))
						+ " , v2=" + param.width);
		// Same rules as PlayerPopUp.onScroll. With scrollMoves true the step is capped at the right
		// and bottom edges; otherwise width stays in 150..300 and height in 150..400.
		if (scrollMoves) {

			param.x += Math.min(
					(int) (finesh.getX() - start.getX()),
					(wmgr.getDefaultDisplay().getWidth() - param.width)
							- param.x);
			param.y += Math.min(
					(int) (finesh.getY() - start.getY()),
					(wmgr.getDefaultDisplay().getHeight() - param.height)
							- param.y);

		} else {

			param.width = Math.min(
					Math.max(
							param.width
									- (int) (finesh.getX() - start.getX()),
							150), 300);
			param.height = Math
					.min(Math.max(
							param.height - (int) (finesh.getY() - start.getY()),
							150), 400);

		}
		wmgr.updateViewLayout(popupView, param);

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("OnSroll", "onShowPress");

	}

	/**
	 * As in PlayerPopUp, only the values in param change here, with no layout update following.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		param.width = 200;
		param.height = 200;

		Log.d("OnSroll", "onSingleTapUp");
		return false;
	}

	boolean startscr = false;
	boolean scrollMoves = true;
	boolean isfull = false;

	/**
	 * Same drag-to-resize rule as PlayerPopUp.onTouch, with the pop dimension as the minimum for
	 * both sides.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.see) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				_xDelta = X - param.width;
				_yDelta = Y - param.height;
				Log.d("Rowxy", _xDelta + "," + _yDelta);

				break;
			case MotionEvent.ACTION_MOVE:
				param.width = X - _xDelta;
				Log.d("Rowxy", (_xDelta + X) + "," + param.width);
				param.height = Y - _yDelta;
				if (param.width < act.getResources().getDimensionPixelSize(
						R.dimen.pop))
					param.width = act.getResources().getDimensionPixelSize(
							R.dimen.pop);
				if (param.height < act.getResources().getDimensionPixelSize(
						R.dimen.pop))
					param.height = act.getResources().getDimensionPixelSize(
							R.dimen.pop);
				wmgr.updateViewLayout(popupView, param);
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			}

		}
		Log.d("Row", view.getId() + "");
		return true;
	}

	@Override
	public void onDestroy() {
		 
		// Any exception from removeView is printed and swallowed, so stop still runs and the
		// foreground state is dropped.
		try {
			wmgr.removeView(popupView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		stop();
	}

	private void startMainActivity(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
		context.startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void OnTouchWall(View view, MotionEvent event) {

	}

	public void Setprogress(int prog) {
		youTubeView.SetProgressMenual(prog);
	}

	/**
	 * Unlike PlayerPopUp.OnClose, this leaves count unchanged and notifies no listener.
	 */
	@Override
	public void OnClose() {
		wmgr.removeView(popupView);
	}

	@Override
	public void OnCashing(List<YoutubeItem> urls, YoutubeItem urlv) {

	}

	@Override
	public void OnFullScreen(boolean Full, MediaPlayer mp, boolean from) {
		Log.d("err", "ss" + wmgr.getDefaultDisplay().getOrientation());

		// Same toggle as PlayerPopUp.OnFullScreen. The display's sides are swapped except under
		// ROTATION_90, with 13 px taken off the height.
		if (!isfull) {
			paramprev = param;
			param.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			if (wmgr.getDefaultDisplay().getOrientation() == Surface.ROTATION_90) {

				param.width = wmgr.getDefaultDisplay().getWidth();
				param.height = wmgr.getDefaultDisplay().getHeight() - 13;
			} else {

				param.height = wmgr.getDefaultDisplay().getWidth() - 13;
				param.width = wmgr.getDefaultDisplay().getHeight();
			}

			wmgr.updateViewLayout(popupView, param);
			isfull = true;
		} else {

			
			param.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_SENSOR ;
			param.width = act.getResources().getDimensionPixelSize(
					R.dimen.pop);
			param.height = act.getResources().getDimensionPixelSize(
					R.dimen.pop);
			wmgr.updateViewLayout(popupView, paramprev);
			isfull = false;
		}

	}

	@Override
	public void OnLockScreen(boolean lock) {

	}

	@Override
	public void OnOriantationScreen(boolean oriant) {

	}

	@Override
	public void OnChangeVedio(String idv) {

	}

	@Override
	public void OnMute(boolean mute) {

	}

	@Override
	public void OnMore(View view, List<YoutubeItem> urls, YoutubeItem urlv) {

	}

	/**
	 * Returning null means clients cannot bind, so the service is driven only through start
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Marks the service as playing, counts one more popup and calls startForeground with a
	 * notification the user cannot clear. Every start command reuses id 1337, so repeated starts
	 * update one notification and do not stack new ones.
	 */
	private void play() {
		Log.w(getClass().getName(), "Got to play()!");
		isPlaying = true;
		count++;
		Notification note = new Notification(R.drawable.ic_popup_sync_1,
				"Can you See the Popup Window?", System.currentTimeMillis());
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
		note.setLatestEventInfo(this, "MSPlayer", "Now Playing: Popup Window",
				pi);
		note.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(1337, note);

	}

	/**
	 * isPlaying keeps stopForeground from running twice. Passing true to stopForeground also
	 * removes the notification.
	 */
	private void stop() {
		if (isPlaying) {
			Log.w(getClass().getName(), "Got to stop()!");
			isPlaying = false;

			stopForeground(true);
		}
	}

}
