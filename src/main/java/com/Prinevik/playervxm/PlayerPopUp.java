/*
 * Shows a video in a floating window drawn over other apps. Each constructor inflates the popup
 * layout, gives the VideoViewEx inside it a source in one of four forms, and posts the view's
 * addition to the WindowManager through a Handler. From then on the single LayoutParams object
 * param holds the window's position and size. The resize button's touch handler, the scroll
 * callback and the full-screen toggle all change it and apply it with updateViewLayout. OnClose
 * removes the window and lowers the static PlayerPopupService.count, and it tells the registered
 * listener when that count reaches zero.
 */
package com.Prinevik.playervxm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;

public class PlayerPopUp implements GestureDetector.OnGestureListener, View.OnTouchListener,
		View.OnClickListener, VideoViewEx.Touches, VideoViewEx.ActionTouch, VideoViewEx.ActionFull {
	private WindowManager wmgr;
	private View popupView;
	private WindowManager.LayoutParams param, paramprev;
	private GestureDetector gDetector;
	private Context act;
	private VideoViewEx youTubeView;
	protected VideoViewEx players;
	String Video_ID;
	private int _xDelta;
	private int _yDelta;
	/**
	 * Registers the callback that OnClose fires when the closed popup was the last one counted.
	 * Only one listener is kept, so a later call replaces it, and passing null turns the
	 * notification off.
	 */
	public void SetOnLiestenColseService(LiestenColseService listen) {
		closeListener = listen;

	}

	private LiestenColseService closeListener;
	/**
	 * Callback for whoever owns the popups. It runs when the shared popup count falls to zero.
	 */
	public interface LiestenColseService {
		public void OnLastoneClose();

	}
	/**
	 * Plays a source given as an id and a title through SetUrl. The window starts at (10,10) with
	 * the R.dimen.pop size for both sides. It is not focusable, so key input keeps going to the
	 * window behind it.
	 */
	public PlayerPopUp(Context act, String idvedio, String tit) {
		this.act = act;
		Video_ID = idvedio;
		this.gDetector = new GestureDetector(this);
		 
		LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		this.popupView = layoutInflater.inflate(R.layout.popuplayout, null);
		Button resize = (Button) this.popupView.findViewById(R.id.see);
		resize.setOnTouchListener(this);

		youTubeView = (VideoViewEx) this.popupView.findViewById(R.id.youtube_view);

		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetUrl(Video_ID, tit);
		youTubeView.SetOnActionFull(this);
		youTubeView.SetTouchable(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		        ;
		 

		// Set Param
		new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);

		this.param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);

		this.wmgr = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE));
		// The Handler binds to the calling thread's Looper, so this constructor must run on a
		// thread that has one, such as the main thread. The window is attached on a later pass of
		// that looper, not before the constructor returns.
		Handler handler=new Handler();
		  
	    handler.post(new Runnable(){
	        public void run(){
	        	
    			// SetPopup runs only after addView, so the video view receives the window manager,
    			// view and params of a window that is already attached.
    			wmgr.addView(popupView, param);
    			youTubeView.SetPopup(wmgr, popupView, param);
	        }
	        
		});

	}

	/**
	 * Same setup as the first constructor, except that an extra type string goes to SetUrl.
	 * PlayerPopupService uses this form for the "urlex" mode.
	 */
	public PlayerPopUp(Context act, String idvedio, String tit,String typemim) {
		this.act = act;
		Video_ID = idvedio;
		this.gDetector = new GestureDetector(this);
		 
		LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		this.popupView = layoutInflater.inflate(R.layout.popuplayout, null);
		Button resize = (Button) this.popupView.findViewById(R.id.see);
		resize.setOnTouchListener(this);

		youTubeView = (VideoViewEx) this.popupView.findViewById(R.id.youtube_view);

		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetUrl(Video_ID, tit,typemim);
		youTubeView.SetOnActionFull(this);
		youTubeView.SetTouchable(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		        ;
		 

		// Set Param
		new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);

		this.param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);

		this.wmgr = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE));
		Handler handler=new Handler();
		  
	    handler.post(new Runnable(){
	        public void run(){
	        	
    			wmgr.addView(popupView, param);
    			youTubeView.SetPopup(wmgr, popupView, param);
	        }
	        
		});

	}

	/**
	 * Passes the id, res and hight values to SetIdVedio. Unlike the first two constructors, it
	 * checks the see button for null before wiring it. PlayerPopupService uses this form for
	 * "live" mode, with hight defaulting to 240.
	 */
	public PlayerPopUp(final Context act, String idvedio,
			String res, final int hight) {
		
		this.act = act;
		Video_ID = idvedio;
		this.gDetector = new GestureDetector(this);

		 

	    LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 

		this.popupView = layoutInflater.inflate(R.layout.popuplayout, null);
		Button resize = (Button) this.popupView.findViewById(R.id.see);
		if (resize != null)
			resize.setOnTouchListener(this);

		youTubeView = (VideoViewEx) this.popupView.findViewById(R.id.youtube_view);

		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SetIdVedio(Video_ID, res, hight);
		youTubeView.SetTouchable(this);
		youTubeView.SetOnActionFull(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// Set Param
		new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);

		this.param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		 
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		
		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);
		
		this.wmgr = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE));
		Handler handler=new Handler();
		  
	    handler.post(new Runnable(){
	        public void run(){
	        	
    			wmgr.addView(popupView, param);
    			youTubeView.SetPopup(wmgr, popupView, param);
	        }
	        
		});
	}

	 

	/**
	 * Passes the id as both arguments of SethttpVedio, and the boolean plays no part. The
	 * WindowManager comes from the application context instead of from act itself.
	 * PlayerPopupService uses this form for "liveex" mode.
	 */
	public PlayerPopUp(final Context act, String idvedio,
			boolean ex) {
		
		this.act = act;
		Video_ID = idvedio;
		this.gDetector = new GestureDetector(this);

		 

	    LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 

		this.popupView = layoutInflater.inflate(R.layout.popuplayout, null);
		Button resize = (Button) this.popupView.findViewById(R.id.see);
		if (resize != null)
			resize.setOnTouchListener(this);

		youTubeView = (VideoViewEx) this.popupView.findViewById(R.id.youtube_view);

		youTubeView.SetMode("popup");
		youTubeView.SetOnActionTouch(this);
		youTubeView.SethttpVedio(Video_ID,Video_ID);
		youTubeView.SetTouchable(this);
		youTubeView.SetOnActionFull(this);
		int nFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// Set Param
		new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, nFlags,
				PixelFormat.TRANSLUCENT);

		this.param = new WindowManager.LayoutParams();
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		 
		param.format = PixelFormat.RGBA_8888;
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		
		param.x = 10;
		param.y = 10;
		param.width = act.getResources().getDimensionPixelSize(R.dimen.pop);
		param.height = act.getResources().getDimensionPixelSize(R.dimen.pop);
		
		this.wmgr = ((WindowManager) act.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		Handler handler=new Handler();
		  
	    handler.post(new Runnable(){
	        public void run(){
	        	
    			wmgr.addView(popupView, param);
    			youTubeView.SetPopup(wmgr, popupView, param);
	        }
	        
		});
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
		// startscr becomes true on the first long press, and nothing in this method sets it back.
		if (!startscr) {
			startscr = true;
			Log.d("OnSroll", "onLongPressT");
		}
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent finesh, float distanceX,
			float distanceY) {
		Log.d("OnSroll", "start= " + (int) (finesh.getX() - start.getX()) + " , finesh= " + (int) (finesh.getY() - start.getY()) + " , vx=" + (param.width- (int) (finesh.getX() - start.getX())) + " , v2=" + param.width);
		// With scrollMoves true, its initial value, a scroll moves the window; otherwise it resizes
		// it.
		if (scrollMoves) {

			// The step is the drag offset measured from the gesture's start, capped so the right
			// and bottom edges stay on screen. Example: on a 720-wide display with width 300 and x
			// 400, the cap is 720-300-400 = 20, so a 50 px drag only moves x to 420. Leftward and
			// upward steps are not capped.
			param.x += Math.min((int) (finesh.getX() - start.getX()), (wmgr.getDefaultDisplay().getWidth() - param.width ) - param.x);
			param.y += Math.min((int) (finesh.getY() - start.getY()), (wmgr.getDefaultDisplay().getHeight() - param.height) - param.y );

		} else {
			
			// The offset is subtracted, so dragging right or down shrinks the window. The result
			// is clamped to 150..300 wide and 150..400 tall. Example: width 200 with a 100 px
			// rightward drag gives max(100,150), which is 150.
			param.width =  Math.min( Math.max( param.width- (int) (finesh.getX() - start.getX())  , 150) , 300);
			param.height = Math.min(  Math.max( param.height - (int) (finesh.getY() - start.getY() ) ,150) , 400);
	

		}
		wmgr.updateViewLayout(popupView, param);

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("OnSroll", "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
			// Only the values in param change here, with no updateViewLayout call. The 200x200
			// size shows up at the next layout update that passes param.
			param.width = 200;
			param.height = 200;
		
		Log.d("OnSroll", "onSingleTapUp");
		return false;
	}

	/**
	 * scrollMoves picks between moving and resizing in onScroll, and onScroll only reads it.
	 */
	boolean startscr = false;
	boolean scrollMoves = true;
 

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.see) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
		    switch (event.getAction() & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_DOWN:
	                 
	                    // On press, each delta is the raw screen position minus the current size,
	                    // so during the drag size = position - delta keeps pace with the finger.
	                    // Example: width 300 at raw X 500 gives _xDelta 200, and moving to X 560
	                    // makes the width 360.
	                    _xDelta = X -param.width;
	                    _yDelta = Y -param.height;
	                    Log.d("Rowxy",_xDelta+","+_yDelta); 
	                 
		            break;
		        case MotionEvent.ACTION_MOVE:
	                param.width= X - _xDelta;
	                Log.d("Rowxy",(_xDelta+X)+","+param.width); 
	                param.height= Y -  _yDelta;
	                // The pop dimension is the lower bound for both sides. No upper bound is
	                // applied, so the window can grow as far as the finger goes.
	                if (param.width < act.getResources().getDimensionPixelSize(R.dimen.pop))
	                	param.width =act.getResources().getDimensionPixelSize(R.dimen.pop);
	                if (param.height < act.getResources().getDimensionPixelSize(R.dimen.pop))
	                	param.height =act.getResources().getDimensionPixelSize(R.dimen.pop);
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
		Log.d("Row", view.getId()+"");
		// Returns true for every view, so the gesture is consumed and the button keeps getting the
		// MOVE events that drive the resize.
		return true;
	}

	/**
	 * Removes the window directly and leaves PlayerPopupService.count unchanged, unlike OnClose.
	 */
	public void onDestroy(){
		wmgr.removeView(popupView);
	}
	

	/**
	 * Starts the activity that the package manager reports as this package's launch entry.
	 */
	private void startMainActivity(Context context) throws PackageManager.NameNotFoundException {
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
	/**
	 * Forwards a playback position to the video view. The service calls this right after
	 * construction, which is before the posted addView has run.
	 */
	public void Setprogress(int prog){
		youTubeView.SetProgressMenual(prog);
	}

	public  void  SetAspect(int Mode,double ratio){
		 
		youTubeView.SetAspectRatio(Mode, ratio);
	}

	/**
	 * Removes this window and keeps the popup count it shares with PlayerPopupService in step.
	 * Example: with count 1, 1-1 < 1, so count becomes 0 and the listener is told the last popup
	 * closed. With count 3, count just becomes 2. The same branch also clamps a count that was
	 * already 0.
	 */
	@Override
	public void OnClose() {
		wmgr.removeView(popupView);
		if(PlayerPopupService.count-1 < 1){
			PlayerPopupService.count=0;
			if(closeListener!= null){
				closeListener.OnLastoneClose();
			}
		}else{
			PlayerPopupService.count--;
		}

		
	}

	@Override
	public void OnCashing(List<YoutubeItem> urls, YoutubeItem urlv) {
		 
		
	}
	/**
	 * Each OnFullScreen call flips isfull, whatever the Full argument is, so calls alternate
	 * between expanding and restoring.
	 */
	boolean isfull=false;

	@Override
	public void OnFullScreen(boolean Full, MediaPlayer mp, boolean from) {
		Log.d("err","ss"+wmgr.getDefaultDisplay().getOrientation());
		
		if(!isfull){
			paramprev =param;
			// Asks for landscape through the window's screenOrientation. Under ROTATION_90 the
			// display's width and height are used as reported, less 13 px of height. In any other
			// rotation the two are swapped. Example: a 720x1280 display at ROTATION_0 gives a
			// window 1280 wide and 707 tall.
			param.screenOrientation= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			 if(wmgr.getDefaultDisplay().getOrientation() == Surface.ROTATION_90) {
				     
					param.width=wmgr.getDefaultDisplay().getWidth();
					param.height=wmgr.getDefaultDisplay().getHeight()-13;
			 }
			  else   {
				     
				  param.height=wmgr.getDefaultDisplay().getWidth()-13;
					param.width=wmgr.getDefaultDisplay().getHeight();	
				 }
			 
			 
			 wmgr.updateViewLayout(popupView, param);
			isfull =true;
		}else{

			// Orientation goes back to following the sensor, and both sides go back to the pop
			// dimension before the layout is updated.
			param.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			 param.width=act.getResources().getDimensionPixelSize(R.dimen.pop);
			 param.height=act.getResources().getDimensionPixelSize(R.dimen.pop);
            wmgr.updateViewLayout(popupView, paramprev);
			isfull =false;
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
	 

	 


}
