/*
 * Shows one video player in a floating overlay window attached through WindowManager, on top of
 * other apps, with a button that drags to resize it. Each constructor inflates the same layout,
 * registers this object for the resize button's touches and for the VideoViewEx callbacks, hands
 * the video source to the view in one of four ways, and builds layout params at (10,10) sized from
 * R.dimen.pop. The window is attached later by a posted Runnable, not inside the constructor.
 * Every later move, resize or fullscreen change edits the single shared param object and then
 * pushes it with updateViewLayout. OnClose detaches the window and decrements the static count
 * kept in PlayerPopupService, notifying the close listener once that count reaches zero.
 */
package com.alvetra.youtubeoffline;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;
import com.Prinevik.playervxm.YoutubeItem;

import java.util.List;

/**
 * Registered as the listener for its own resize button and for every callback VideoViewEx exposes,
 * so all changes to the overlay's geometry go through the param field held here.
 */
public class PlayerPopUp implements GestureDetector.OnGestureListener, View.OnTouchListener,
		View.OnClickListener, VideoViewEx.Touches, VideoViewEx.ActionTouch, VideoViewEx.ActionFull {

	private GestureDetector gDetector;
	private View popupView;
	private WindowManager wmgr;
	protected VideoViewEx players;
	private LiestenColseService closeListener;
	/**
	 * Set to true by the first long press and never cleared anywhere in this class.
	 */
	boolean startscr = false;
	/**
	 * Selects what onScroll does: true moves the window and false resizes it; nothing in this
	 * class changes it from true.
	 */
	boolean scrollMoves = true;
	/**
	 * param is the live layout of the overlay and must be passed to updateViewLayout after each
	 * edit to take effect; paramprev is only assigned when entering fullscreen.
	 */
	private WindowManager.LayoutParams param,paramprev;
    /**
     * Set on ACTION_DOWN on the resize button as raw finger position minus the current window
     * size, so ACTION_MOVE can turn a finger position back into a size.
     */
    private int _xDelta;
    private int _yDelta;
	private Context act;
	String Video_ID;
	private VideoViewEx youTubeView;
	/**
	 * Toggled by each OnFullScreen call; it decides whether that call enters or leaves fullscreen.
	 */
	boolean isfull=false;

	/**
	 * Implemented by the owning service; called from OnClose only when the shared popup count
	 * drops to zero.
	 */
	public interface LiestenColseService {
		void OnLastoneClose();
	}

	/**
	 * Forwards straight to the view; unlike the call made while attaching the window, any
	 * exception thrown here reaches the caller.
	 */
	public void SetAspectratio(int Mode, double ratio) {
		youTubeView.SetAspectRatio(Mode, ratio);
	}

	public void SetOnLiestenColseService(LiestenColseService listen) {
		closeListener = listen;
	}

	/**
	 * Plain-URL variant: the view gets the source and title through SetUrl(id, title).
	 */
	public PlayerPopUp(Context act, String idvedio, String tit, int Mode,
			double ratio) {
		this.act = act;
		Video_ID = idvedio;
		gDetector = new GestureDetector(this);
		popupView = ((LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popuplayout, null);
		Button resize = (Button) popupView.findViewById(R.id.see);

		resize.setOnTouchListener(this);
		youTubeView = (VideoViewEx) popupView.findViewById(R.id.youtube_view);
		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetUrl(Video_ID, tit);
		youTubeView.SetOnActionFull(this);
		youTubeView.SetTouchable(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);
		// Only this object is attached and later mutated; FLAG_NOT_FOCUSABLE leaves key input with
		// whatever app is underneath, and TYPE_SYSTEM_ALERT requires the app to hold the overlay
		// permission.
		param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);
		wmgr = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		// The Handler binds to the calling thread's Looper, so construction must happen on a
		// thread that has one; posting runs addView after the current message finishes, by which
		// time the caller has already set the listener and progress.
		Handler h = new Handler();
		h.post(new Runnable() {

			@Override
			public void run() {
				// The window must be attached before SetPopup so the view receives the same
				// manager, root view and params it can use to update its own window.
				wmgr.addView(popupView, param);
				youTubeView.SetPopup(wmgr, popupView, param);
				// A failure to apply the aspect ratio is only logged; the window stays attached at
				// the default size.
				try {
					youTubeView.SetAspectRatio(Mode, ratio);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Same as the plain-URL constructor except the MIME type string is also passed to SetUrl.
	 */
	public PlayerPopUp(Context act, String idvedio, String tit, String typemim,int Mode,
			double ratio) {
		this.act = act;
		Video_ID = idvedio;
		gDetector = new GestureDetector(this);
		popupView = ((LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popuplayout, null);
		Button resize = (Button) popupView.findViewById(R.id.see);

		resize.setOnTouchListener(this);
		youTubeView = (VideoViewEx) popupView.findViewById(R.id.youtube_view);
		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetUrl(Video_ID, tit,typemim);
		youTubeView.SetOnActionFull(this);
		youTubeView.SetTouchable(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);
		param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);
		wmgr = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		Handler h = new Handler();
		h.post(new Runnable() {

			@Override
			public void run() {
				wmgr.addView(popupView, param);
				youTubeView.SetPopup(wmgr, popupView, param);
				try {
					youTubeView.SetAspectRatio(Mode, ratio);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Variant for an id with a resolution string and height, handed to SetIdVedio; it also
	 * tolerates a layout without the resize button.
	 */
	@SuppressWarnings("deprecation")
	public PlayerPopUp(final Context act, String idvedio,
			String res, int hight, final int Mode, final double ratio) {
		this.act = act;
		Video_ID = idvedio;
		gDetector = new GestureDetector(this);
		popupView = ((LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popuplayout, null);
		Button resize = (Button) popupView.findViewById(R.id.see);
		if (resize != null)
			resize.setOnTouchListener(this);
		youTubeView = (VideoViewEx) popupView
				.findViewById(R.id.youtube_view);
		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetIdVedio(Video_ID, res, hight);
		youTubeView.SetTouchable(this);
		youTubeView.SetOnActionFull(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);
		param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.x = 10;
		param.y = 10;
		param.width = act.getResources()
				.getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources()
				.getDimensionPixelSize(R.dimen.pop);
		wmgr = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		Handler h = new Handler();
		h.post(new Runnable() {

			@Override
			public void run() {
				wmgr.addView(popupView, param);
				youTubeView.SetPopup(wmgr, popupView, param);
				try {
					youTubeView.SetAspectRatio(Mode, ratio);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Variant that hands the id to SethttpVedio as both of its arguments; the boolean argument
	 * only selects this overload.
	 */
	public PlayerPopUp(Context act, String idvedio, boolean ex, int Mode,double ratio) {
		this.act = act;
		Video_ID = idvedio;
		gDetector = new GestureDetector(this);
		popupView = ((LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popuplayout, null);
		Button resize = (Button) popupView.findViewById(R.id.see);
		if (resize != null)
			resize.setOnTouchListener(this);
		youTubeView = (VideoViewEx) popupView
				.findViewById(R.id.youtube_view);
		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SethttpVedio( Video_ID,Video_ID);
		youTubeView.SetTouchable(this);
		youTubeView.SetOnActionFull(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);
		param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.x = 10;
		param.y = 10;
		param.width = act.getResources()
				.getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources()
				.getDimensionPixelSize(R.dimen.pop);
		// The only constructor that takes WindowManager from the application context rather than
		// from the passed context.
		wmgr = (WindowManager) act.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Handler h = new Handler();
		h.post(new Runnable() {

			@Override
			public void run() {
				wmgr.addView(popupView, param);
				youTubeView.SetPopup(wmgr, popupView, param);
				try {
					youTubeView.SetAspectRatio(Mode, ratio);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public void onLongPress(MotionEvent e) {
		Log.d("OnSroll", "onLongPress");
		if (!startscr) {
			startscr = true;
			Log.d("OnSroll", "onLongPressT");
		}

	}

	/**
	 * e1 is the first down event of the gesture, so each call applies the total offset since the
	 * gesture began, not the step since the previous call.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d("OnSroll", "start= " + ((int) (e2.getX() - e1.getX()))
				+ " , finesh= " + ((int) (e2.getY() - e1.getY()))+" , vx="+(param.width-((int) (e2.getX() - e1.getX())))+" , v2="+param.width);
		if (scrollMoves) {
			// Only the right and bottom edges are clamped: display 1080 wide, width 300, x 700, dx
			// 200 gives min(200, 80) = 80, so x becomes 780 and the right edge sits at 1080; a
			// negative dx is added unchanged.
			param.x += Math.min((int)(e2.getX() - e1.getX()),wmgr.getDefaultDisplay().getWidth()-param.width-param.x);
			param.y += Math.min((int)(e2.getY() - e1.getY()),wmgr.getDefaultDisplay().getHeight()-param.height-param.y);
		} else {
			// Width is clamped to 150..300 and height to 150..400; dragging right shrinks the
			// window, e.g. width 250 with dx -100 gives 350, which is clamped to 300.
			param.width = Math.min(Math.max(param.width
					- ((int) (e2.getX() - e1.getX())), 150),300);
			param.height = Math.min(Math.max(param.height
					- ((int) (e2.getY() - e1.getY())), 150),400);
		}
		wmgr.updateViewLayout(popupView, param);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("OnSroll", "onShowPress");
	}

	/**
	 * Sets 200x200 without calling updateViewLayout, so the size only shows up with the next
	 * update of param.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		param.width = 200;
		param.height = 200;

		Log.d("OnSroll", "onSingleTapUp");
		return false;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Drags on the resize button resize the window from its top-left corner; returning true
	 * consumes every event, so the button's own touch handling never runs.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.see) {
			switch(event.getAction() & MotionEvent.ACTION_MASK){
		     case MotionEvent.ACTION_DOWN:
		    	 // Example: width 300 and a press at rawX 500 store 200; a move to rawX 560 then
		    	 // yields width 360, so the window edge keeps its distance from the finger.
		    	 _xDelta = (int) event.getRawX() - param.width;
		         _yDelta = (int) event.getRawY() - param.height;
		         Log.d("Rowxy",String.valueOf(_xDelta)+","+_yDelta);
		         break;
		     case MotionEvent.ACTION_UP:
		    	 
		         break;
		     case MotionEvent.ACTION_POINTER_DOWN:
		    	 
		         break;
		     case MotionEvent.ACTION_POINTER_UP:
		    	 
		         break;
		     case MotionEvent.ACTION_MOVE:
		         int X = (int) event.getRawX();
		         int Y = (int) event.getRawY();
		         param.width = X - _xDelta ;
		         Log.d("Rowxy",String.valueOf(_xDelta+X)+","+ param.width);
		         param.height = Y - _yDelta ;
		         // R.dimen.pop, the starting size, is the smallest size a drag can reach; there is
		         // no upper limit here.
		         if(param.width<act.getResources().getDimensionPixelSize(R.dimen.pop))
			    	 param.width= act.getResources().getDimensionPixelSize(R.dimen.pop);
			     if(param.height<act.getResources().getDimensionPixelSize(R.dimen.pop))
			    	 param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);	     

		         wmgr.updateViewLayout(popupView, param);
		         break;
		     }
			
		}
		Log.d("Row", String.valueOf(view.getId()));
		return true;
	}

	/**
	 * Detaches the overlay; OnClose also detaches it, so only one of the two should run for a
	 * given window.
	 */
	public void onDestroy() {
		wmgr.removeView(popupView);
	}

	private void startMainActivity(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(context
				.getPackageName());
		context.startActivity(intent);
	}

	@Override
	public void OnTouchWall(View view, MotionEvent event) {

	}

	/**
	 * Forwarded to the view immediately, which is before the posted Runnable has attached the
	 * window.
	 */
	public void Setprogress(int prog) {
		youTubeView.SetProgressMenual(prog);
	}

	/**
	 * Called by the view when its close control is used: the window is detached first and then the
	 * shared count is updated.
	 */
	@Override
	public void OnClose() {
		wmgr.removeView(popupView);
		// Example: count 1 sets it to 0 and notifies the listener; count 3 only drops it to 2; a
		// count already at 0 also notifies.
		if (PlayerPopupService.count - 1 < 1) {
			PlayerPopupService.count = 0;
			if (closeListener != null)
				closeListener.OnLastoneClose();
		} else
			PlayerPopupService.count--;
	}

	/**
	 * The arguments are ignored; each call flips between fullscreen and the default pop size,
	 * depending on isfull.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void OnFullScreen(boolean Full, MediaPlayer mp, boolean from) {
		Log.d("err", "ss" + wmgr.getDefaultDisplay().getOrientation());
		if(!isfull){
		// Copies the reference, not the values, so paramprev and param are the same object from
		// here on.
		paramprev=param;
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; it is restored to 4,
		// SCREEN_ORIENTATION_SENSOR, when leaving fullscreen.
		param.screenOrientation = 0;
		// When the display reports rotation 1 the window takes the display width and height minus
		// 13; otherwise the two display dimensions are swapped into height and width.
		if (wmgr.getDefaultDisplay().getOrientation() == 1) {
			param.width =  wmgr.getDefaultDisplay().getWidth();
			param.height =  wmgr.getDefaultDisplay().getHeight()-13;
		} else {
			param.height =  wmgr.getDefaultDisplay().getWidth()-13;
			param.width =  wmgr.getDefaultDisplay().getHeight();
		}
		wmgr.updateViewLayout(popupView, param);
		isfull=true;
		}else{
			param.screenOrientation = 4;
			param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
			param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);
			// Because paramprev is param, this applies the pop-size reset made just above.
			wmgr.updateViewLayout(popupView, paramprev);
			isfull=false;
		}
	}

	@Override
	public void OnCashing(List<YoutubeItem> urls, YoutubeItem urlv) {
		
	}

	@Override
	public void OnLockScreen(boolean lock) {
		
	}

	@Override
	public void OnMute(boolean mute) {
		
	}

	@Override
	public void OnOriantationScreen(boolean oriant) {
		
	}

	@Override
	public void OnChangeVedio(String idv) {
		
	}

	@Override
	public void OnMore(View v,List<YoutubeItem> urls,YoutubeItem selc) {
		
	}

}
