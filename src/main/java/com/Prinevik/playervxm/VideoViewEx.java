/*
 * A RelativeLayout that plays video in a VideoView subclass and draws an inflated control overlay
 * inside the black holder frame. There are two ways to load. SetUrl and SethttpVedio set a URI
 * directly. SetIdVedio starts a CashingVedio, which later hands back a list and a chosen item
 * through the CashingListen callbacks. Every load builds a new VideoMediaController, and its
 * setAnchorView rebuilds the controls and binds them into shared outer fields such as seek, pause
 * and viv. Once the player is prepared, the MediaPlayer is stored in m and a one-second timer
 * posts ticks that refresh the labels on the main thread. show and hide read views that only
 * setAnchorView assigns, so a load has to come before them. Touches toggle the overlay, adjust
 * brightness or volume in "Default" mode, drag the window in "popup" mode, and feed a pinch
 * detector that zooms the player.
 */
package com.Prinevik.playervxm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own touch, click, caching and related-list listener, while the inner
 * VideoMediaController receives the MediaPlayer and seek bar events.
 */
public class VideoViewEx extends RelativeLayout implements View.OnTouchListener,CashingVedio.CashingListen,GestureDetector.OnGestureListener,View.OnClickListener,GridFragmentVedio.LoadListener{
	public TextView brt;
	/**
	 * Either "Default" or "popup"; it chooses the control layout and the touch behaviour. Every
	 * check uses == on the reference, so callers must pass these exact string literals.
	 */
	String Mode="Default";
	private Context context;
	public boolean start;
	FrameLayout listview;
	private TextView time;
	private List<YoutubeItem>urls;
	private TextView timer;
	private View vi;
	private View viv;
	private SetupAdabter sa;
	/**
	 * While true, the FADE_OUT message leaves the controls on screen; it is set during a seek drag
	 * and while the side list is open.
	 */
	private boolean user=false;
	public TextView volum;
	private View holderup;
	public ViewGroup holdertitle;
	/**
	 * Whether the side list panel is open; the slider click and Cllobase flip it.
	 */
	public boolean cllopes;
	/**
	 * When false, setAnchorView hides the close button; both SetUrl overloads clear it.
	 */
	private boolean showcashe=true;
	private Animation animation;
	private boolean showholderup=true;
	private FragmentManager Fr;
	/**
	 * Set by setAnchorView and cleared by resete; ToggleShow and the brightness/volume drag do
	 * nothing while it is false.
	 */
	private boolean starter=false;
	private FrameLayout holder;
	public ImageButton slider;
	private Animation animationrev; 
	private boolean playanim=true;
	private boolean showFullScreen=true;
	private View popuphd;
	private VideoViewCustom playerView;
	private CashingVedio C;
	private String idvedio;
	private String res;
	private ActionFull af;
	/**
	 * The height passed to CashingVedio, kept so that refresh and a click in the related list can
	 * reload with the same value.
	 */
	private int hight;
	private Touches t;
	private boolean VolumeTouch=true;
	private boolean playFullScreen=true;
	private WindowManager wmgr;
	private WindowManager.LayoutParams param;
	private ActionTouch at;
	private View popupView;
	YoutubeItem Validurl;
	private GestureDetector gDetector;
	private ScaleGestureDetector gr;
	/**
	 * Becomes 2 when onInfo finds the network down; the refresh button then resumes the paused
	 * player instead of reloading.
	 */
	private int modeerr;
	private FrameLayout holderbac;
	private View errorholder;
	/**
	 * True while errorholder is attached as the last child by the three-argument constructor,
	 * SetIdVedio, SethttpVedio or onInfo.
	 */
	private boolean added;
	private Button Closerpop;
	private Button refresh;
	
	public List<YoutubeItem> GetDataUrl(){
		return this.urls;
	}
	public YoutubeItem GetDataUrlValid(){
		return this.Validurl;
	}
	
	/**
	 * Formats milliseconds, padding only the seconds. For example, 3,725,000 ms gives hours 1,
	 * minutes 2 and seconds 5, so the result is "1:2:05".
	 */
	public String milliSecondsToTimer(long milliseconds){
	    String finalTimerString = "";
	    String secondsString = "";
	    int hours = (int)( milliseconds / (1000*60*60));
	    int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
	    int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
	    if(hours > 0){
	        finalTimerString = hours + ":";
	    }
	    if(seconds < 10){ 
	        secondsString = "0" + seconds;
	    }else{
	        secondsString = "" + seconds;}
	    finalTimerString = finalTimerString + minutes + ":" + secondsString;
	    return finalTimerString;
	}
	public String getTimeFormat(long tim){
		// Takes seconds, not milliseconds. For example, 3725 gives 3725/3600 = 1, so the result is
		// "01:02:05", while 125 gives "02:05". The integer divisions happen before Math.ceil, so
		// every part is truncated.
		return tim/3600>0?String.format("%02d:%02d:%02d", (long)Math.ceil(tim/3600),(long)Math.ceil((tim%3600)/60),tim%60)
		:
		String.format("%02d:%02d", (long)Math.ceil(tim/60),tim%60);
	}


	/**
	 * Code-only constructor. It adds the spinner first, so the player and the black holder draw
	 * above it. It does not attach errorholder and creates no Closerpop.
	 */
	public  VideoViewEx(Context context) {
        super(context);
        this.context=context;
  		holder=new FrameLayout(this.context);
  		waiting=new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		errorholder = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refrlayout, null);
		refresh = (Button)errorholder.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		playerView=new VideoViewCustom(context);
		 
		RelativeLayout.LayoutParams tlp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams t=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		t.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		
		waiting.setVisibility(View.GONE);
		waiting.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
		holder.setBackgroundResource(R.color.black);

		this.addView(waiting, t);
        this.addView(playerView,tlp);
		this.addView(holder,tlp);
        
		// Only this constructor creates a GestureDetector; every OnGestureListener method below
		// returns false or does nothing.
		gDetector=new GestureDetector(this);
		
		gr = new ScaleGestureDetector(context, new OnPinchListener());
        // Until a load runs, touches only reach the pinch detector. SetUrl, SethttpVedio and
        // OnGetValidExtention replace this listener with onTouch below.
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				   return gr.onTouchEvent(event);
			}
		});
    }

    /**
     * Layout-inflated constructor. It is the only one that creates the Closerpop button, and the
     * "popup" paths of SetIdVedio and SethttpVedio use that button. errorholder is inflated here
     * but not attached until a load finds no network.
     */
    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
  		holder=new FrameLayout(this.context);
		holderbac=new FrameLayout(this.context);
		waiting=new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		errorholder = inflater.inflate(R.layout.refrlayout, null);
		Closerpop=(Button) inflater.inflate(R.layout.butt, null);
		refresh = (Button)errorholder.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
        
		playerView=new VideoViewCustom(context);
		// The player gets layout params with a height of 40 px, centred, but
		// VideoViewCustom.onMeasure replaces that size with the forced dimensions.
		RelativeLayout.LayoutParams tlp=new LayoutParams(LayoutParams.MATCH_PARENT, 40 );
		tlp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		
		RelativeLayout.LayoutParams tlph=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		RelativeLayout.LayoutParams t=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams tc=new RelativeLayout.LayoutParams((int) this.context.getResources().getDimension(R.dimen.Butt),(int)(this.context.getResources().getDimension(R.dimen.Butt)));
		t.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		tc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		tc.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		
		waiting.setVisibility(View.GONE);
		Closerpop.setVisibility(View.GONE);
		// onClick matches this fixed id to route the button to ActionTouch.OnClose.
		Closerpop.setId(4009);
		Closerpop.setOnClickListener(this);
		holderbac.setBackgroundResource(R.color.black);
		this.setBackgroundResource(R.color.black);
		holder.setBackgroundResource(R.color.black);
		
		this.addView(playerView,tlp);
		this.addView(holder,tlph);
        this.addView(waiting, t);
		 this.addView(Closerpop, tc);
	
		errorholder.setVisibility(View.GONE);
		
		gr = new ScaleGestureDetector(context, new OnPinchListener());
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				   return gr.onTouchEvent(event);
			}
		});
    }

    /**
     * This constructor attaches errorholder as the last child and sets added, matching the
     * removeViewAt(getChildCount()-1) calls made elsewhere.
     */
    public VideoViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
  		holder=new FrameLayout(this.context);
  		waiting=new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
  		
  		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		errorholder = inflater.inflate(R.layout.refrlayout, null);
		refresh = (Button)errorholder.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
  		
		playerView=new VideoViewCustom(context);
		 
		RelativeLayout.LayoutParams tlp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams t=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		t.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		
	    waiting.setVisibility(View.GONE);
		holder.setBackgroundResource(R.color.black);
		this.addView(playerView,tlp);
		this.addView(holder,tlp);
		this.addView(waiting, t);
		errorholder.setVisibility(View.GONE);
		this.addView(errorholder,tlp);
		added=true;
		
		gr = new ScaleGestureDetector(context, new OnPinchListener());
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				   return gr.onTouchEvent(event);
			}
		});
		
    }
    public VideoView getPlayer(){
		return this.playerView;
	}
	public FrameLayout getFrameList(){
    	return this.listview;
    }
    /**
     * The adapter receives the list frame each time setAnchorView rebuilds the controls.
     */
    public void setFrameAdabter(SetupAdabter lt){
    	this.sa=lt;
    }
    

    public void SetCasheTool(boolean show){
    	showcashe=show;
    } 
    
    protected int volulmesaved;
    
    /**
     * Like SetSlider, SetOriantation and SetMute, it stores the flag for the next setAnchorView
     * and also applies it at once when the button already exists.
     */
    public void SetLocked(boolean show){
    	this.lockvisble=show;
    	if(lock!=null){
    		if(show)
    		lock.setVisibility(View.VISIBLE);
    		else
    	    lock.setVisibility(View.GONE);	
    	}
    }
    
    public void SetSlider(boolean show){
    	this.slidervisable=show;
    	if(slider!=null){
    		if(show)
    		slider.setVisibility(View.VISIBLE);
    		else
    	    slider.setVisibility(View.GONE);	
    	}
    }
    
    public void SetOriantation(boolean show){
    	this.oriantvisble=show;
    	if(this.oriant!=null){
    		if(show)
    		this.oriant.setVisibility(View.VISIBLE);
    		else
    	    this.oriant.setVisibility(View.GONE);	
    	}
    }
    public void SetMute(boolean show){
    	this.mutevisble=show;
    	if(this.mute!=null){
    		if(show)
    		this.mute.setVisibility(View.VISIBLE);
    		else
    	    this.mute.setVisibility(View.GONE);	
    	}
    }
    
    public void SetVolumeTouch(boolean play){
    	this.VolumeTouch=play;
    }
    
    public void SetHolderUp(boolean show){
    	this.showholderup=show;
    }
	public void ShowFullScreen(boolean show){
    	 this.showFullScreen=show;
    	
    }
	public void PlayFullScreen(boolean play){
		this.playFullScreen=play;
	}
    
    public void PlayAnimation(boolean play){
    	this.playanim=play;
    }
	public void SetMode(String Mode){
    	this.Mode=Mode;
    }
    public void SetOnActionTouch(ActionTouch t){
    	this.at=t;
    }
    
    public void SetOnActionFull(ActionFull t){
    	this.af=t;
    }
    
    /**
     * Stops and resets the prepared MediaPlayer and empties the seek bar. Clearing starter blocks
     * taps from toggling the controls until the next setAnchorView. It does nothing before the
     * first prepare, when m is still null.
     */
    public void resete(){
    	if(m!=null){
    	try {
    	m.stop();
  		m.reset();
    	seek.setProgress(0);
    	seek.setSecondaryProgress(0);
    	// Exceptions from any of these steps are printed, and the remaining steps are skipped.
    	this.starter=false;
    	hide();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	}
    }
    /**
     * Adds the overlay only when it is not already showing, after refreshing the labels from m; an
     * exception there, for example with m still null, is printed and the overlay is still added.
     * It always schedules a fade-out after timeout ms. A timeout of 0 queues no fade and leaves an
     * earlier one pending.
     */
    public void show(int timeout){
		if (!mShowing && holder!=null) { 
			 try {
				 time.setText(getTimeFormat(m.getDuration()/1000));
				 timer.setText(getTimeFormat(m.getCurrentPosition()/1000));
				 
				 seek.setProgress(m.getCurrentPosition()/1000);
					 }catch(Exception ex){
						 ex.printStackTrace();
					 }
			FrameLayout.LayoutParams tlp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
			animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
			animation.setStartOffset(0);
			if(playanim)
			vi.startAnimation(animation);
			
			animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_up);
			animation.setStartOffset(0);
			if(showholderup){
				if(playanim)
				holderup.startAnimation(animation);
			}else{
				holderup.setVisibility(View.GONE);
			}
			
			 try {
				// viv must have no parent here. Each loader calls hide right after setAnchorView,
				// so the slide-out removes it before show adds it again.
				this.holder.addView(viv, tlp);
				if(showholderup)
				this.holdertitle.setSelected(true);
				mShowing = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		 
		}
		// mHandler has no case for SHOW_PROGRESS, so this message is dropped; the labels are
		// refreshed by monitorHandler instead.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
	 }
	
	
	 private static final int    FADE_OUT= 1;
	 private static final int    SHOW_PROGRESS = 2;
	 /**
	  * Bound to the thread that builds the view. FADE_OUT hides the controls unless the user flag
	  * is set. What 10 hides brightness label brt, and 11 hides volume label volum; onTouch posts
	  * both 1500 ms after a finger lifts.
	  */
	 private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case FADE_OUT:
	                	if(!user)
	                    hide();
	                    break;
	                   case 10:
	                    	if(brt!=null)
	                    	brt.setVisibility(View.GONE);
	                    	break;
	                   case 11:
	                    	if(volum!=null)
	                    	volum.setVisibility(View.GONE);
	                    	break;
	                    
	            }
	        }
	    };
	    
	    /**
	     * Loads the layout animation controller resource and sets it on the given panel.
	     */
	    public void setLayoutAnimation(ViewGroup panel,Context ctx) { 
	    	 LayoutAnimationController controller =
	    	      AnimationUtils.loadLayoutAnimation(ctx, R.anim.layout_anim_controller); 
	    	 panel.setLayoutAnimation(controller); 
	    	 }
	    private boolean mShowing;
	
	    private boolean  isFull;
	    private int _xDelta;
	    private int _yDelta;
	    /**
	     * True from the start to the end of the animated slide-out, so a second hide during the
	     * animation does not start another one.
	     */
	    private boolean anime=false;
		public boolean isShowing(){
	    	return this.mShowing;
	    }
	/**
	 * Hides the quality popup and animates the title bar and controller out. viv is removed and
	 * mShowing cleared only in onAnimationEnd, so isShowing stays true while the animation runs.
	 */
	public  void hide(){
		
		 if(holder!=null){
			 popuphd.setVisibility(View.GONE);
			// With animations on and one already running, hide does nothing further.
			if(playanim){
				if(!anime){
		
			   animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_up);
			    if(showholderup)
				holderup.startAnimation(animation);
				animationrev=AnimationUtils.loadAnimation(context, R.anim.slide_up);
					animationrev.setStartOffset(0);
				vi.startAnimation(animationrev);
				 animationrev.setAnimationListener(new AnimationListener() {
			
						@Override
				        public void onAnimationEnd(Animation a) {
					        try {
						        // Removal waits for the end of the slide so the controls stay
						        // visible while they move out.
						        holder.removeView(viv);
						        mHandler.removeMessages(SHOW_PROGRESS);
						        mShowing = false;
						        anime=false;
					        } catch (IllegalArgumentException ex) {
						        Log.w("MediaController", "already removed");
						    }
				        }
				
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
				
						@Override
						public void onAnimationStart(Animation animation) {
							anime=true;
							
						}

			    });
				}
			}else{
				// Even with playanim off, the playerout animation runs on the title bar, pause
				// button, slider and the visible list. One Animation object is shared among those
				// views, while vi gets its own instance whose end removes viv.
				try {
				animation = AnimationUtils.loadAnimation(context, R.anim.playerout);
			    if(showholderup)
				holderup.startAnimation(animation);
				animationrev=AnimationUtils.loadAnimation(context, R.anim.playerout);
				animationrev.setStartOffset(0);
				pause.startAnimation(animation);
				
				if(slider!=null){
				animation.setStartOffset(0);
				slider.startAnimation(animation);	
				}
				if(listview!=null){
					if(listview.getVisibility()==View.VISIBLE){
				    animation.setStartOffset(0);
				    listview.startAnimation(animation);
					}
				}
				// Only vi's animation carries the listener, so its end decides when the overlay is
				// detached.
				vi.startAnimation(animationrev);
				 animationrev.setAnimationListener(new AnimationListener() {
			
						@Override
				        public void onAnimationEnd(Animation a) {
					        try {
						        holder.removeView(viv);
						        mHandler.removeMessages(SHOW_PROGRESS);
						        mShowing = false;
						        anime=false;
					        } catch (IllegalArgumentException ex) {
						        Log.w("MediaController", "already removed");
						    }
				        }
				
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
				
						@Override
						public void onAnimationStart(Animation animation) {
							anime=true;
							
						}

			    });
				 
				}catch(IllegalArgumentException ex){
					Log.w("MediaController", "already removed");
				}
			}
			}
	}
	
	private String url;
	private String tit;
	/**
	 * Order matters. The player is sized and given the URI first. Then a new controller's
	 * setAnchorView rebuilds the controls and registers the prepared listener, and hide removes
	 * the fresh controls. VideoView prepares asynchronously and reports on the main thread, so the
	 * listener is in place before onPrepared fires.
	 */
	public void SetUrl(String url,String tit) {	
		this.url=url;
		playerView.setDimensions(this.getWidth(), this.getHeight());
		// For a string with no scheme, Uri.parse still succeeds; failure shows up later through
		// the error listener.
		playerView.setVideoURI(Uri.parse(url));
		// Hides the cache/close button for direct URLs.
		this.showcashe=false;
		this.tit=tit;
		videocontrol = new VideoMediaController(context, playerView);
		videocontrol.setAnchorView(this.holder,tit);
		this.hide();
		this.setOnTouchListener(this);
		playerView.requestFocus();
		playerView.start();	
	}
	
	boolean audio=false;
	/**
	 * Works like SetUrl, but marks audio from the MIME type, so for example "audio/mpeg" sets it
	 * true. The monitor then never makes the holder background transparent. A null type would
	 * throw at contains.
	 */
	public void SetUrl(String url,String tit,String typemim) {	
		this.url=url;
		// When true, mediaPlayerMonitor leaves the black holder background in place.
		audio=typemim.contains("audio/");
		playerView.setDimensions(this.getWidth(), this.getHeight());
		playerView.setVideoURI(Uri.parse(url));
		this.showcashe=false;
		this.tit=tit;
		videocontrol = new VideoMediaController(context, playerView);
		videocontrol.setAnchorView(this.holder,tit);
		this.hide();
		this.setOnTouchListener(this);
		playerView.requestFocus();
		playerView.start();	
	}
	
	
		/**
		 * Works in whole seconds: onPrepared sets its max to the duration divided by 1000.
		 */
		SeekBar seek;
		/**
		 * 1 means a direct URL, loaded by SethttpVedio, and 2 means an id resolved by
		 * CashingVedio. onError retries only in mode 1, setAnchorView shows the item length only
		 * in mode 2, and refresh picks the reload path by this value.
		 */
		int mode=1;
		private boolean fromuserv;
		public ImageButton more;
		public ImageButton oriant;
		public ImageButton close;
		public ImageButton mute;
		private ImageButton full;
		private ImageButton pause;
		public ImageButton lock;
		/**
		 * The MediaPlayer handed to the prepared listener; it is null until the first prepare
		 * completes.
		 */
		MediaPlayer m;
		/** The timer of the current controller; a new controller's setAnchorView stops it. */
		private ScheduledExecutorService myScheduledExecutorService;
		public boolean slidervisable;
		public boolean oriantvisble;
		/**
		 * The lock, rotation and mute states live on the outer view, so they survive each
		 * controller rebuild and set the button icons in setAnchorView.
		 */
		protected boolean locks;
		public boolean lockvisble;
		public boolean volumeclose;
		protected boolean oriants;
		protected boolean mutes;
		public boolean mutevisble=true;
		private ProgressBar waiting;
		private VideoMediaController videocontrol;
		private TextView lastview;
		private AudioManager audioManager;
		private double percent;

		/**
		 * Loads by id. It resets the player, then shows or clears the error overlay, shows the
		 * spinner and starts a new CashingVedio. The URL arrives later through
		 * OnGetValidExtention. The overlay is attached only once, guarded by added.
		 */
		public void SetIdVedio (String id,String reslution,int hight) {
			this.res=reslution;
			this.idvedio=id;
			this.hight=hight;
			audio=false;
			mode=2;
			if(Mode=="popup")
		     Closerpop.setVisibility(View.VISIBLE);
			resete();
			// With no network the overlay is shown, but generation still starts.
			if(!CheckStateNetwork()){
				LayoutParams tlp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				if(!added){
				addView(errorholder,tlp);
				}
				added=true;
				errorholder.setVisibility(View.VISIBLE);
			}else{
				errorholder.setVisibility(View.GONE);
                // Removing the last child assumes errorholder is still the last view added; a view
                // added after it would be removed instead.
                if(added){
                removeViewAt(this.getChildCount()-1); 
                added=false;
                }
			}
			playerView.setDimensions(this.getWidth(), this.getHeight());
			this.holder.setOnTouchListener(this);
			waiting.setVisibility(View.VISIBLE);
			// The earlier generator is cancelled before a new one replaces it in C.
			if(C!=null)
			C.Cancel();	
			// This view is passed as the listener. OnPostExcetionLoop stores the list it receives,
			// and OnGetValidExtention plays the item it receives.
			C=new CashingVedio(context,id,reslution,hight,this);
			C.GenreteVedioUrls();

		}
	/**
	 * Loads a direct URL in mode 1, with the same network overlay handling as SetIdVedio, then
	 * plays it the way SetUrl does.
	 */
	public  void SethttpVedio(String id,String tit) {
			this.idvedio=id;
			mode=1;
			audio=false;
			if(Mode=="popup")
		      Closerpop.setVisibility(View.VISIBLE);
			this.resete();
			// Storing the URL lets onError reload the same address through SetUrl.
			this.url=id;
			if(!CheckStateNetwork()){
				LayoutParams tlp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				if(!added){
				addView(errorholder,tlp);
				}
				added=true;
				errorholder.setVisibility(View.VISIBLE);
			}else{
				errorholder.setVisibility(View.GONE);
                if(added){
                removeViewAt(this.getChildCount()-1); 
                added=false;
                }
			}
			playerView.setDimensions(this.getWidth(), this.getHeight());
			this.holder.setOnTouchListener(this);
			waiting.setVisibility(View.VISIBLE);
			playerView.setVideoURI(Uri.parse(id));
			videocontrol = new VideoMediaController(context, playerView);
			// The id itself is passed as the title shown in the controls.
			videocontrol.setAnchorView(this.holder,id);
			this.hide();
			this.setOnTouchListener(this);
			playerView.requestFocus();
			playerView.start();	
		}
	/**
	 * One instance is built per load. Its setAnchorView overwrites the shared outer fields (viv,
	 * vi, seek, pause, timer, time and the buttons), so only the latest instance's views respond.
	 * It also receives the seek bar, MediaPlayer and button events.
	 */
	class VideoMediaController implements SeekBar.OnSeekBarChangeListener,MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnVideoSizeChangedListener,MediaPlayer.OnSeekCompleteListener,View.OnClickListener,MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
	private LayoutInflater inflater;
	private View popupView;
	private TextView title;
	private ImageButton volumebt;
	private ImageButton hd;
	private TextView hd_240;
	private TextView hd_360;
	private TextView hd_480;
	private TextView hd_720;
	private TextView hd_1080;
	private PopupWindow popupWindow;
	private VideoView vedio; 
	/**
	 * Stores the AudioManager in the outer field that the mute button and the volume drag use, and
	 * keeps an inflater for setAnchorView.
	 */
	public VideoMediaController(Context con,VideoView vi ) {
		  this.context = con;
		  this.searchButton = new Button(con);
		  this.searchButton.setText("Search");		  
		  vedio=vi;
		  FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		  lp.gravity = Gravity.RIGHT;
		  System.out.println("Adding a button");
		  audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		  inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  
	  }
	
	/**
	 * Rebuilds the control overlay inside view, which must be a ViewGroup (always holder here). It
	 * clears err, empties the group, sets starter, stops the previous timer, inflates the layout
	 * for Mode, binds the views and listeners, registers the prepared listener and adds the
	 * overlay at the bottom.
	 */
	public void setAnchorView(View view,String tiltl) {	
		this.err=false;
		  ViewGroup v=(ViewGroup) view;
		  // Drops the previous controller's overlay so holder carries only one copy.
		  v.removeAllViews();
		  starter=true;
		  if(Closerpop!=null)
		  Closerpop.setVisibility(View.GONE);
	      // Stops the previous controller's timer so that two monitors never tick against the same
	      // fields.
	      if(myScheduledExecutorService!=null)if(!myScheduledExecutorService.isShutdown())myScheduledExecutorService.shutdownNow() ;
	       
	      // Mode is compared by reference to the literal.
	      if(Mode!="popup"){
			  viv=inflater.inflate(R.layout.player_hd_live, null);
		  }else{
			  viv=inflater.inflate(R.layout.player_hd_live_popup, null);

		  }
		  vi=viv.findViewById(R.id.controler);
		  holderup=viv.findViewById(R.id.hb);
		  popuphd=viv.findViewById(R.id.popuphd);
		  holdertitle=(ViewGroup) viv.findViewById(R.id.holdertitle);
		  holderup.setOnClickListener(this);
		  vi.setOnClickListener(this);
		  FrameLayout.LayoutParams tlp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		  tlp.gravity = Gravity.TOP;
		  timer=(TextView) viv.findViewById(R.id.timer);
		  time=(TextView) viv.findViewById(R.id.time);
		  // In mode 2, Validurl must already be set; OnGetValidExtention and SelectReslution set
		  // it before calling here.
		  if(mode==2)
		  time.setText(Validurl.VedioLeantgh);
		  title=(TextView)viv.findViewById(R.id.title);
		  title.setText(tiltl);
		  pause=(ImageButton) viv.findViewById(R.id.pause);
		  close=(ImageButton) viv.findViewById(R.id.close);
		  full=(ImageButton) viv.findViewById(R.id.fullscreen);
		  volumebt=(ImageButton) viv.findViewById(R.id.volumebt);
		  volumebt.setOnClickListener(this);
		  full.setOnClickListener(this);
		  mute=(ImageButton)viv.findViewById(R.id.volummute);
		  // The mute icon reflects the outer mutes flag, so the state carries across rebuilds.
		  if(!mutevisble)
			  mute.setVisibility(View.GONE);
			  else
		  if(VideoViewEx.this.mutes)
			  mute.setImageResource(R.drawable.audio_vol_mute);
			  else
			  mute.setImageResource(R.drawable.audio_vol);
		  
		  
		  // Muting saves the current music volume and sets it to 0. Unmuting restores the saved
		  // value; for example, 7 goes to 0 and back to 7. Flag 0 shows no system volume UI.
		  mute.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!VideoViewEx.this.mutes){
				VideoViewEx.this.mutes=!VideoViewEx.this.mutes;
				mute.setImageResource(R.drawable.audio_vol_mute);
				volulmesaved=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			    }else{
					VideoViewEx.this.mutes=!VideoViewEx.this.mutes;
					mute.setImageResource(R.drawable.audio_vol);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volulmesaved, 0);
				    	
				}
				if(af!=null)
					  af.OnMute(VideoViewEx.this.mutes);
			}
		});
		  // The full layout wires more, lock, rotation, slider and the list panel. The popup
		  // branch only binds close to OnClose and turns off playFullScreen, so the full-screen
		  // button reports to ActionFull instead of toggling.
		  if(Mode!="popup"){
		  more=(ImageButton) viv.findViewById(R.id.more);
		  more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(at!=null)
				at.OnMore(v,VideoViewEx.this.GetDataUrl(),VideoViewEx.this.GetDataUrlValid());
				
			}
		});
		  
		  lock=(ImageButton) viv.findViewById(R.id.lock);
		  oriant=(ImageButton)viv.findViewById(R.id.rotation);
		   
		     if(!oriantvisble)
				  oriant.setVisibility(View.GONE);
				  else
			 if(oriants)
				  oriant.setImageResource(R.drawable.ic_rot_blue);
				  else
				  oriant.setImageResource(R.drawable.ic_rot_gray);
		     
		     if(!lockvisble)
				  lock.setVisibility(View.GONE);
				  else
			 if(locks)
				  lock.setImageResource(R.drawable.ic_locked);
				  else
				  lock.setImageResource(R.drawable.ic_unlocked);
		  oriant.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!oriants){
					oriants=!oriants;	
					oriant.setImageResource(R.drawable.ic_rot_blue);
				}else{
					oriants=!oriants;	 
					oriant.setImageResource(R.drawable.ic_rot_gray);
				}
				if(af!=null)
				af.OnOriantationScreen(oriants);
			}
		});
		  lock.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!locks){
						locks=!locks;
						lock.setImageResource(R.drawable.ic_locked);
						}else{
							locks=!locks;
							lock.setImageResource(R.drawable.ic_unlocked);
						}
					if(af!=null)
					af.OnLockScreen(locks);
				}
			});
		  
		  slider=(ImageButton) viv.findViewById(R.id.ImageButton01);
		  if(!slidervisable){
		  slider.setVisibility(View.GONE);	  
		  }
		  // Opening makes the list visible, slides it in and sets user so the auto-hide waits.
		  // Closing slides it out and sets it GONE when the animation ends.
		  slider.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!cllopes){
					listview.setVisibility(View.VISIBLE);
					animation = AnimationUtils.loadAnimation(context, R.anim.slide_left);
					
					animation.setStartOffset(0);
					
					slider.startAnimation(animation);
					listview.startAnimation(animation);
					cllopes=true;
					user=true;
				    }else{
				    user=false;	
					cllopes=false;
					listview.setVisibility(View.INVISIBLE);
				    animation = AnimationUtils.loadAnimation(context, R.anim.slide_right);
				    animation.setAnimationListener(new AnimationListener() {
				
						@Override
				        public void onAnimationEnd(Animation animation) {
					        listview.setVisibility(View.GONE);
				        }
				
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
				
						@Override
						public void onAnimationStart(Animation animation) {
						}
			 });
					animation.setStartOffset(0);	
					slider.startAnimation(animation);
					listview.startAnimation(animation);
				}
			}
		});
		  // The list frame's id is what showResults replaces with the related-videos fragment.
		  listview=(FrameLayout) viv.findViewById(R.id.listView1);
		  brt=(TextView) viv.findViewById(R.id.brt);
		  volum=(TextView) viv.findViewById(R.id.volume);
		  brt.setVisibility(View.GONE);
		  volum.setVisibility(View.GONE);
		  // The host gets a chance to fill the list frame each time it is rebuilt.
		  if(sa!=null)
		  sa.OnCreateFrame(listview);
		  // The related fragment is loaded only after SetFragment has supplied a FragmentManager.
		  if(Fr!=null)
		  showResults(listview,Fr);
		 // INVISIBLE rather than GONE keeps the button's space in the layout.
		 if(!showFullScreen){
			 full.setVisibility(View.INVISIBLE);
		 }
		 if(!showcashe){
			 close.setVisibility(View.GONE);
		 }
		 close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  if(at!=null)
					  at.OnCashing(GetDataUrl(),GetDataUrlValid());
					}
				}); 
		  }else{
			  // Disables the internal toggle for popup mode, and the value stays off for later
			  // loads.
			  playFullScreen=false;
			  close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						  if(at!=null)
						  at.OnClose();
					}
				  }); 
			  }
		  // Set on the VideoView before prepare. onPrepared then also sets the controller directly
		  // on the MediaPlayer.
		  playerView.setOnErrorListener(this);	  
		  hd=(ImageButton)viv.findViewById(R.id.hd_bt);
		  hd_1080=(TextView)viv.findViewById(R.id.hd_1080);
		  hd_720=(TextView)viv.findViewById(R.id.hd_720);
		  hd_480=(TextView)viv.findViewById(R.id.hd_480);
		  hd_360=(TextView)viv.findViewById(R.id.hd_360);
		  hd_240=(TextView)viv.findViewById(R.id.hd_240);
		  popuphd.setVisibility(View.GONE);
		  pause.setOnClickListener(this);
		  hd.setOnClickListener(this);
		  hd_1080.setOnClickListener(this);
		  hd_720.setOnClickListener(this);
		  hd_480.setOnClickListener(this);
		  hd_360.setOnClickListener(this);
		  hd_240.setOnClickListener(this);
		  seek=(SeekBar) vi.findViewById(R.id.mediacontroller_progress);
		  seek.setOnSeekBarChangeListener(this);
		  if(vedio!=null)
		  vedio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer pMp) {
				m=pMp;
				m.setOnBufferingUpdateListener(VideoMediaController.this);
				m.setOnCompletionListener(VideoMediaController.this);
				m.setOnErrorListener(VideoMediaController.this);
				m.setOnSeekCompleteListener(VideoMediaController.this);
				m.setOnPreparedListener(VideoMediaController.this);
				m.setOnInfoListener(VideoMediaController.this);
				m.setOnVideoSizeChangedListener(VideoMediaController.this);
				// For example, a duration of 245,300 ms gives a max of 245.
				seek.setMax(m.getDuration()/1000);
				seek.setProgress(0);
				if(Mode!="popup")
				pause.setImageResource(R.drawable.selpause_big);
				else
				pause.setImageResource(R.drawable.selpause_big);	
				m.start();
				
	    		// A single-thread executor ticks every 1000 ms, starting after 1 s. The runnable
	    		// only posts to monitorHandler, so the view work runs on the thread that owns that
	    		// handler rather than on the executor thread.
	    		if(myScheduledExecutorService!=null) myScheduledExecutorService.shutdownNow();
	    		myScheduledExecutorService = Executors.newScheduledThreadPool(1);
	    		myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

	     		@Override
	     		public void run() {
	     			monitorHandler.sendMessage(monitorHandler.obtainMessage());
	     		}
	 	    		
	 	    	},1000, 1000, TimeUnit.MILLISECONDS);
	    		
				
			}
		});
		  
		  RelativeLayout.LayoutParams tlpf = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		  FrameLayout.LayoutParams t=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		  t.gravity = Gravity.BOTTOM;
		  // The overlay is added here, and the hide that follows each load animates it back out.
		  v.addView(viv, t);
	}
	
	/**
	 * Only user drags update the time label and progr; progress is in seconds.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(fromUser && m!=null){
			timer.setText(getTimeFormat(progress));
			progr=progress;
		}
	}
	
	/**
	 * Pauses playback while the thumb is dragged and sets user so the fade-out does not hide the
	 * bar mid-drag.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(m!=null){
			try{
			    waiting.setVisibility(View.GONE);
				m.pause();
				title.setFocusable(false);
			}catch(Exception stt){
				
			}
			user=true;
		}
	}
	/**
	 * The last second chosen by a drag. For example, 90 leads to seekTo(90000). A touch with no
	 * movement keeps the previous value.
	 */
	int progr=0;
	
	public void onStopTrackingTouch(SeekBar seekBar) {
		try{
		if(m!=null){
			// Playpuaseupdatde below then toggles, and because tracking paused the player, this
			// resumes it.
			m.seekTo(progr*1000);
			user=false;
		    Playpuaseupdatde();
		    title.setFocusable(true);
		}
		}catch(Exception ex){
			
		}
		
	}
	
	/**
	 * percent is the buffered share of the whole clip. For example, 40 with a 250,000 ms duration
	 * sets the secondary progress to 0.4 × 250 = 100 s.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seek.setSecondaryProgress((int)((float)percent/100.0*(mp.getDuration()/1000)));
		Log.i("progress", (int)((float)percent/100.0*(mp.getDuration()/1000))+"");
	}
	
	public void onSeekComplete(MediaPlayer mp) {
	}
	
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}
	boolean err=false;
	/**
	 * In mode 1 it resets the player and reloads the same URL through SetUrl, which builds a new
	 * controller. In other modes the error is only printed.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.print(what);
		System.out.print(extra);
		if(mode==1){
			mp.stop();
			mp.reset();
			mShowing=false;	
			SetUrl(url,tit);	
		}
		// Returning true marks the error as handled, so the MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
	
	/**
	 * comp is set on each completion, and looping is never cleared, so onCompletion always
	 * restarts the clip.
	 */
	boolean comp=true;
	private int prev=0;
	
	boolean looping=true;
	
	
	@Override
	public void onPrepared(MediaPlayer arg0) {
	}
	/**
	 * Every info event first checks the network. When it is down, the player is paused, the
	 * overlay is shown and modeerr becomes 2. A repeated addView of the already attached overlay
	 * throws, which is caught and printed.
	 */
	@Override
	public boolean onInfo(MediaPlayer arg0, int what, int extra) {
		// m.pause here needs m, which onPrepared sets before the MediaPlayer reports info events.
		if(!CheckStateNetwork()){
			modeerr=2;
			m.pause();
			added=true;
			LayoutParams tlp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			try{
			addView(errorholder,tlp);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			errorholder.setVisibility(View.VISIBLE);
		}
		
		// The spinner follows the buffering start and end events. Returning true marks every info
		// event as handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
		waiting.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			waiting.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return true;
	}
	/**
	 * Created with the controller, so timer ticks run mediaPlayerMonitor on that thread's looper.
	 */
	Handler monitorHandler=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			mediaPlayerMonitor();
		};
	};
	/**
	 * Each tick, while m is playing, it refreshes the labels and the seek bar if the overlay is
	 * showing. The stall check and the removal of the black cover happen only on the tick that
	 * finds start false.
	 */
	private void mediaPlayerMonitor(){
		if(m!=null){
		try{
			if(m.isPlaying()){
				// start is cleared by SelectReslution with show set, so this block runs again
				// after each quality change.
				if(!start){
					if(!audio)
					holder.setBackgroundResource(R.color.trans);
				   start=true;
				   // An unchanged position since the previous tick means playback has not
				   // advanced, so the spinner is shown.
				   if(prev==m.getCurrentPosition()){
					   
					   waiting.setVisibility(View.VISIBLE);
				   }
				   else{
					   
				   if(waiting.getVisibility()==View.VISIBLE)	   
				   waiting.setVisibility(View.GONE);
				   }
				}
				prev=m.getCurrentPosition();
				// The labels change only while the overlay is attached, because time and timer
				// belong to it.
				if(isShowing() ){
					 time.setText(getTimeFormat(m.getDuration()/1000));
					 timer.setText(getTimeFormat(m.getCurrentPosition()/1000));
					 seek.setProgress(m.getCurrentPosition()/1000);
					
				}
			}
			
		}catch(Exception ex){
			// On the first failure the timer is rebuilt once; err then blocks further rebuilds, so
			// a second failure ends monitoring until the next setAnchorView clears err.
			ex.printStackTrace();
			myScheduledExecutorService.shutdownNow();
			if(!err){
	    		myScheduledExecutorService = Executors.newScheduledThreadPool(1);
	    		myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

	     		@Override
	     		public void run() {
	     			monitorHandler.sendMessage(monitorHandler.obtainMessage());
	     		}
	 	    		
	 	    	},1000, 1000, TimeUnit.MILLISECONDS);
			err=true;	
			}
		}
		} 
				 		
	}
	
	/**
	 * Because looping stays true, each completion restarts the same clip.
	 */
	public void onCompletion(MediaPlayer mp) {
		comp=true;
		if(looping==true){
			mp.start();
		}
	}
	
	/**
	 * Dispatches overlay clicks by view id. pause toggles playback, fullscreen toggles or reports
	 * to ActionFull, volumebt flips volumeclose, hd_bt opens the quality list, and each quality
	 * entry reloads at that height.
	 */
	public void onClick(View button) {
		
		if(button.getId()==R.id.pause){
		   Playpuaseupdatde();
		}else if(button.getId()==R.id.fullscreen){
			// Records that the user asked, which ToggleFull and OnFullScreen pass along.
			fromuserv=true; 
			if(playFullScreen)
			 ToggleFull();
			else {
				 if(af!=null)
				  af.OnFullScreen(isFull,m,fromuserv);
			}
		 	 
		}else if(button.getId()==R.id.volumebt){
			// Only flips the flag; nothing else reads it.
			if(volumeclose){
			 volumeclose=false;
			}else{
				volumeclose=true;	
			}
			
		}else if(button.getId()==R.id.hd_bt){
		// The quality list opens only after OnPostExcetionLoop has delivered the candidates, and
		// then the current height is highlighted without reloading.
		if(popuphd.getVisibility()==View.GONE){
			if(loadurl){
		        popuphd.setVisibility(View.VISIBLE);
				SelectReslution(resl,false,false);
			}	
		  }else{
		    popuphd.setVisibility(View.GONE);	  
		  }
	   }else if(button.getId()==R.id.hd_1080){
			// SelectReslution reloads and rebuilds the controls; this controller's buttons are
			// then re-highlighted, even though a new overlay has replaced them.
			SelectReslution(1080,true,true);
			if(lastview!=null)
			lastview.setBackgroundResource(R.drawable.selpopup);
			button.setBackgroundResource(R.drawable.selcpopup);
			lastview=(TextView) button;
		}else if(button.getId()==R.id.hd_720){
			SelectReslution(720,true,true);
			if(lastview!=null)
			lastview.setBackgroundResource(R.drawable.selpopup);
			button.setBackgroundResource(R.drawable.selcpopup);
			lastview=(TextView) button;
		}else if(button.getId()==R.id.hd_480){
			SelectReslution(480,true,true);
			if(lastview!=null)
			lastview.setBackgroundResource(R.drawable.selpopup);
			button.setBackgroundResource(R.drawable.selcpopup);
			lastview=(TextView) button;
		}else if(button.getId()==R.id.hd_360){
			SelectReslution(360,true,true);
			if(lastview!=null)
			lastview.setBackgroundResource(R.drawable.selpopup);
			button.setBackgroundResource(R.drawable.selcpopup);
			lastview=(TextView) button;
		}else if(button.getId()==R.id.hd_240){
			SelectReslution(240,true,true);
			if(lastview!=null)
			lastview.setBackgroundResource(R.drawable.selpopup);
			button.setBackgroundResource(R.drawable.selcpopup);
			lastview=(TextView) button;
		}
		
		
	}
	private Context context;
	private int resl;
	private Thread thread;
	private Button searchButton;
	
	/**
	 * Returns the first candidate, in list order, whose height equals res and whose extension
	 * matches. 240 needs 3gp, 360 to 1080 need mp4, and 480 also accepts flv. Other heights leave
	 * r empty. It returns null when nothing matches, and urls must already be set.
	 */
	private YoutubeItem GetUrlRes(int res){
		resl=res;
		String r="";
		// Example: for 480 with the list [360 mp4, 480 flv, 480 mp4], the loop returns the 480 flv
		// item, because it comes first.
		switch(res){
		
		case 240:
			r="3gp";
			break;
		case 360:
			r="mp4";
			break;
		case 480:
			r="mp4";
			break;
		case 720:
			r="mp4";
			break;
		case 1080:
			r="mp4";
			break;
		
		}
		// Logs each candidate's height and extension as it scans.
		for(int h=0 ;h<=urls.size()-1;h++){
			Log.d("res", urls.get(h).hight_vedio+","+urls.get(h).Extention);
			// 480 is the only height that accepts two extensions.
			if(res==480){
				if(urls.get(h).hight_vedio==res && (urls.get(h).Extention.equals(r) ||urls.get(h).Extention.equals("flv"))){
				    return urls.get(h);	
				}
			}else{
			    if(urls.get(h).hight_vedio==res && urls.get(h).Extention.equals(r)){
				return urls.get(h);
			    }
			}
		}
		return null;
	}

	/**
	 * Marks res as current and highlights its button; when show is set it also shows the spinner
	 * and the black cover. When fromuser is set, it looks up a matching candidate and reloads with
	 * it. With no match, nothing more happens and the spinner stays. It always returns "".
	 */
	public String SelectReslution(int res,boolean fromuser,boolean show) {
		resl=res;
		// Clearing start lets the next playing tick make the holder transparent again and run the
		// stall check.
		if(show){
		waiting.setVisibility(View.VISIBLE);
		holder.setBackgroundResource(R.color.black);
		start=false;
		}
		
		// Un-highlights the previous choice before the new one is marked.
		if(lastview!=null)
		lastview.setBackgroundResource(R.drawable.selpopup);
		switch (res) {
		
		case 240:
			hd_240.setBackgroundResource(R.drawable.selcpopup);
			lastview=hd_240;
			break;
	
		case 360:
			hd_360.setBackgroundResource(R.drawable.selcpopup);
			lastview=hd_360;
			break;
	
		case 480:
			hd_480.setBackgroundResource(R.drawable.selcpopup);	
			lastview=hd_480;
			break;
		case 720:
			hd_720.setBackgroundResource(R.drawable.selcpopup);
			lastview=hd_720;
			break;
		case 1080:
			hd_1080.setBackgroundResource(R.drawable.selcpopup);
			lastview=hd_1080;
			break;
	
		}
		// Only user choices reload; callers that pass false use this method just to highlight.
		if(fromuser){
			YoutubeItem yy=GetUrlRes(res);
			// Validurl is set before setAnchorView, which reads its length in mode 2.
			if(yy!=null){
				Validurl=yy;
				playerView.setVideoURI(Uri.parse(yy.DownloadUrl));
				  Log.i("@@@@", yy.Extention+" : "+yy.DownloadUrl);
			 	  videocontrol = new VideoMediaController(context, playerView);
			 	 videocontrol.setAnchorView(holder,yy.VedioTitle);
			 	 hide();
			 	videocontrol.SelectReslution(res,false,true);
			 	playerView.requestFocus();
				playerView.start();	
	             // Starts a timer right away; when the new player prepares, onPrepared replaces
	             // it.
	             if(myScheduledExecutorService!=null) myScheduledExecutorService.shutdownNow();
	    		myScheduledExecutorService = Executors.newScheduledThreadPool(1);
	    		myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
	     		  @Override
	     		  public void run() {
	     			monitorHandler.sendMessage(monitorHandler.obtainMessage());
	     		}
	 	    		
	 	    	}, 1000, 1000, TimeUnit.MILLISECONDS);
	    		
			}
			
			
		}
		return "";
	}


	/**
	 * Toggles playback from m.isPlaying and swaps the pause/play icon, with the same drawable in
	 * both modes. It does nothing before the first prepare.
	 */
	public void Playpuaseupdatde() {
		 try{
			 if(showholderup)
			 holdertitle.setSelected(true);
		      if(m!=null){
		      // The spinner is hidden on pause so a paused clip does not look like it is
		      // buffering.
		      if(m.isPlaying()){
				  m.pause();

                  waiting.setVisibility(View.GONE);

		    	  if(Mode!="popup")
		          pause.setImageResource(R.drawable.selplay_big);
		    	  else
				  pause.setImageResource(R.drawable.selplay_big);  
			  }else{
				  m.start(); 
				  if(Mode!="popup")
				  pause.setImageResource(R.drawable.selpause_big);
				  else
				  pause.setImageResource(R.drawable.selpause_big);	  
			  }
		    }
		 }catch (Exception ex){
		  ex.printStackTrace();
		 }
		
	 }
	}

	/**
	 * Set once the candidate list arrives; it gates the quality popup.
	 */
	private boolean loadurl;
	  
	@Override
	public void OnStartGenrateLoop() {
		
	}

	@Override
	public void OnStartExcetionLoop(AsyncTask d) {
		
	}

	@Override
	public void OnErrorExcetionLoop(AsyncTask d, String msg) {
		
	}

	/**
	 * Stores the candidate list that GetUrlRes searches. The validurl index is not used here.
	 */
	@Override
	public void OnPostExcetionLoop(List<YoutubeItem> urls, int validurl) {
		this.urls=urls;
		loadurl=true;
	}

	@Override
	public void OnSucssesGenrate(List<YoutubeItem> urls) {
		
	}

	/**
	 * Plays the item chosen by the generator. The order matters: Validurl is set before
	 * setAnchorView, SelectReslution without reload highlights its height and shows the spinner,
	 * and show(4000) queues a fade-out 4 s later.
	 */
	@Override
	public void OnGetValidExtention(YoutubeItem url) {
		playerView.setVideoURI(Uri.parse(url.DownloadUrl));
		  Log.i("@@@@", url.Extention+" : "+url.DownloadUrl);
	 	  videocontrol = new VideoMediaController(context, playerView);
	 	 // Must be set before setAnchorView, which reads its length in mode 2.
	 	 Validurl=url;
	 	videocontrol.setAnchorView(holder,url.VedioTitle);
	 	// Passing false for fromuser only highlights the height and never starts a second reload.
	 	videocontrol.SelectReslution(url.hight_vedio,false,true);
	 	hide();
     	// Queues a fade-out 4 s later.
     	show(4000);
	 	this.setOnTouchListener(this);

	 	playerView.requestFocus();
		playerView.start();
		
	}
	
	/**
	 * Called from setAnchorView with the freshly inflated list frame.
	 */
	public interface SetupAdabter{
		public void OnCreateFrame(FrameLayout list);
	}
	
	/**
	 * OnCashing comes from the close button in full mode, OnMore from the more button, and OnClose
	 * from the popup close and the fixed-id button.
	 */
	public interface ActionTouch{
		public void OnCashing(List<YoutubeItem> Urls,YoutubeItem item);
		public void OnMore(View v,List<YoutubeItem>Urls,YoutubeItem item);
		public void OnClose();
	}
	
	/**
	 * Told about full screen, lock, rotation and mute changes, and about a related-video switch.
	 */
	public interface ActionFull{
		public void OnFullScreen(boolean fullscreen,MediaPlayer m,boolean fromuser);
		public void OnLockScreen(boolean lockscreen);
		public void OnOriantationScreen(boolean oriantscreen);
		public void OnChangeVedio(String idvedio);
		public void OnMute(boolean muted);
	}
	
	/**
	 * Shows the play icon and pauses the VideoView. Before any controller exists, pause is null,
	 * and the exception is printed.
	 */
	public void Puase(){
		try{
			pause.setImageResource(R.drawable.selplay_big);
			this.getPlayer().pause();	
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public  void SetFragment(FragmentManager Fr){
		this.Fr=Fr;
		
	}
	
	/**
	 * Builds the related-videos fragment for the current idvedio, with this view as its load
	 * listener, and puts it into the list frame. frame must have the id taken from the inflated
	 * layout.
	 */
	private void showResults(View frame,FragmentManager fr)
	 {
		try{
	        GridFragmentVedio newFragment = GridFragmentVedio.newInstance("https://gdata.youtube.com/feeds/api/videos/" + this.idvedio
					+ "/related?","related",null,fr,"Home",frame.getId());
	        newFragment.SetLoadListener(this);
	        FragmentTransaction ft = fr.beginTransaction();
	        
	        // Pops the previous entry before adding a new one, so repeated rebuilds do not pile up
	        // back-stack entries.
	        fr.popBackStack();
	        // Replace whatever is in the frame with this fragment and add the transaction to the back stack

	        ft.replace(frame.getId(), newFragment);
	        ft.addToBackStack(null);

	        ft.commit();
	    }catch (Exception ex) {
	    	 ex.printStackTrace() ;	
			}

		 
	 }
	
	@Override
	public void onFinsh(List<HashMap<String, String>> data) {
		
	}
	
	/**
	 * Toggles the side list like the slider button. setFillAfter keeps the views at their end
	 * position, and closing clears the animations once the slide-out finishes. listview and slider
	 * exist only after a non-popup setAnchorView.
	 */
	public void Cllobase(){
		if(!cllopes){
			listview.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(context, R.anim.slide_left);
			// Without fill-after, the views would snap back when the slide ends.
			animation.setFillAfter(true);
			animation.setStartOffset(0);
			slider.startAnimation(animation);
			listview.startAnimation(animation);
			cllopes=true;
			user=true;
		    }else{
		    	user=false;	
				cllopes=false;
				listview.setVisibility(View.INVISIBLE);
			    animation = AnimationUtils.loadAnimation(context, R.anim.slide_right);
			    animation.setFillAfter(true);
				    animation.setAnimationListener(new AnimationListener() {
				
						@Override
				        public void onAnimationEnd(Animation animation) {
					        listview.setVisibility(View.GONE);
					        // Clearing the animations drops the kept end state once the list is
					        // gone.
					        slider.clearAnimation();
					        listview.clearAnimation();
				        }
				
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
				
						@Override
						public void onAnimationStart(Animation animation) {
						}
			 });
					animation.setStartOffset(0);	
					slider.startAnimation(animation);
					listview.startAnimation(animation);
			}
		
	}
	
	/**
	 * A pick from the related list resets the player, toggles the list panel, reloads by the new
	 * id with the current resolution and height, and then tells ActionFull about the change.
	 */
	@Override
	public void onClick(String Idv,String title) {
		resete();
		// Cllobase toggles the panel, so it closes the list only if it is open.
		Cllobase();
    	SetIdVedio(Idv,res,hight);
    	if(af!=null)
    	af.OnChangeVedio(Idv);
	}
	
	/**
	 * The window manager, popup view and params that popup-mode drags move.
	 */
	public void SetPopup(WindowManager wmgr, View popupView,WindowManager.LayoutParams param) {
	    this.wmgr = wmgr;
	    this.popupView = popupView;
	    this.param = param;
	}

		/**
		 * Handles touches after a load. In "Default" mode it records the down position, toggles
		 * the controls on lift, and on move changes brightness or volume from the vertical drag.
		 * In "popup" mode it moves the window. Any mode other than "Default" also forwards to
		 * Touches. It always returns true, consuming every event.
		 */
		@Override
		
		public boolean onTouch(View view, MotionEvent event) {
			// Compared by reference, so only the literal "Default" matches.
			if(Mode=="Default"){
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_DOWN:
		        _xDelta = X;
		        _yDelta = Y;
		        Log.d("Rowxy", _xDelta+","+_yDelta+","+ this.playerView.mForceWidth);
		        break;
		    case MotionEvent.ACTION_UP:
		    	this.ToggleShow();
		    	mHandler.sendEmptyMessageDelayed(11, 1500);
				mHandler.sendEmptyMessageDelayed(10, 1500);
		        break;
		    case MotionEvent.ACTION_MOVE:
		    	 if(VolumeTouch && starter){
		    	// vertical drag: left quarter sets brightness, right quarter sets volume
		    	percent=((float)-Y+(float)_yDelta)/(float)_yDelta;
		    	// Reads the window attributes, which requires context to be an Activity.
		    	WindowManager.LayoutParams layout=	((Activity)context).getWindow().getAttributes();
		    	float screenmax = 1f;
					float screencurunet = Math.min(layout.screenBrightness, screenmax);
					// -1 means the window follows the system level, so the drag starts from that.
					if(screencurunet<0)
						screencurunet=android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 255)/255f;
					// percent is (_yDelta - Y) / _yDelta, clamped to -1..1. For example, a down at
					// Y 400 and a move to 200 gives 0.5; with brightness 0.4 the room is 0.6, so
					// the new value is 0.4 + 0.3 = 0.7. A move to 600 gives -0.5, so 0.4 - 0.2 =
					// 0.2.
					float screendeff = screenmax - screencurunet;
					float screen;
					if (percent < 0)
					{  
					    // The clamp keeps a long downward drag from pushing the level below zero.
					    percent = Math.max(percent, -1);
					    screen = screencurunet + (float)(screencurunet * percent);
					}else
					{  
					    percent = Math.min(percent, 1);
					    screen =  screencurunet + (float)(screendeff * percent);	
				   
				}
				if(_xDelta<=this.playerView.mForceWidth/4){
				// Brightness never drops below 0.1. Each MOVE starts from the level the previous
				// one set, so the change builds up over a drag.
				layout.screenBrightness=(float) Math.abs(Math.max(Math.abs(screen), 0.1));		
				((Activity)context).getWindow().setAttributes(layout);
				brt.setVisibility(View.VISIBLE);
			    brt.setText((int)(Math.abs(screen)*100)+" %");
				}else if(_xDelta>=this.playerView.mForceWidth*0.75){
				// Volume is re-read from the stream on every MOVE, so like brightness it builds up
				// over a drag.
				int volumemax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int volulmecurunet = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				// Example: max 15, current 5 and percent 0.5 give a room of 10, so the volume
				// becomes 5 + 5 = 10. The label reads (10 + 1) / 15 = 73 %.
				int volumedeff = volumemax - volulmecurunet;
				int volume;
				if (percent < 0)
				{  
				    percent = Math.max(percent, -1);
				    volume = volulmecurunet + (int)(volulmecurunet * percent);
				}else
				{  
				    percent = Math.min(percent, 1);
				    volume = volulmecurunet + (int)(volumedeff * percent);	
			   
			}
				Log.d("percent",percent+","+_xDelta+","+(this.playerView.mForceWidth*0)+","+(float)(volume+1)/volumemax);
				volum.setVisibility(View.VISIBLE);
			    // At max the label is forced to "100 %", since the +1 formula would exceed it.
			    if(volume==volumemax)
			    volum.setText("100 %");
			    else
			    volum.setText((int)((float)(volume+1)/volumemax*100)+" %");
			    // Flag 0 changes the stream without showing the system volume UI.
			    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
				} 
		    }
		        break;
			}
		
			}else{
				// Compared by reference, so only the literal "popup" matches.
				if(Mode=="popup"){
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
			    switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN:
			        // Keeps the offset between the finger and the window origin, so the window
			        // does not jump to the finger on the first move.
			        _xDelta = X - param.x;
			        _yDelta = Y - param.y;
			        Log.d("Rowxy", _xDelta+","+_yDelta+"");
			        break;
			    case MotionEvent.ACTION_UP:
			    	ToggleShow();
			        break;
			    case MotionEvent.ACTION_MOVE:
			    	// For example, param.x 100 and a down at raw X 150 give an offset of 50; a
			    	// move to 300 puts the window at 250.
			    	param.x = X - _xDelta;
			        param.y = Y - _yDelta;
			        wmgr.updateViewLayout(popupView, param);
			        break;
			    }
				}
			
				// Touches are forwarded for every mode except "Default".
				if(t!=null)
				  t.OnTouchWall(view,event);
			}
			
			// Returning true consumes every event, including the ones forwarded here.
			return true;
		}


		
		public void SetTouchable(Touches t){
			this.t=t;
		}
		public interface Touches{
			public void OnTouchWall(View view, MotionEvent event);
		}
		/**
		 * Ignored until a controller has set starter. Otherwise it hides a showing overlay, or
		 * shows it with an 8-second fade-out.
		 */
		public void ToggleShow() {
			if(starter){
			if(this.isShowing()){
				this.hide();
			}else{
			try {
				this.show(8000);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			}
			}
		}
		
		/**
		 * VideoViewCustom is an inner class, so its dispatchDraw and the outer one both read these
		 * same factor and pivot fields.
		 */
		float mScaleFactor = 1.f;
	    float mPivotX;
	    float mPivotY;
	    
	    /**
	     * Scales the player relative to the finger span when the pinch began. For example, a start
	     * span of 200 px and a current span of 300 px give 1.5.
	     */
	    private class OnPinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	        float startingSpan;
	        float endSpan;
	        float startFocusX;
	        float startFocusY;

	        @Override
	        public boolean onScaleBegin(ScaleGestureDetector detector) {
	            // The starting focus is kept as a fixed pivot for the whole gesture.
	            startingSpan = detector.getCurrentSpan();
	            startFocusX = detector.getFocusX();
	            startFocusY = detector.getFocusY();
	            return true;
	        }

	        @Override
	        public boolean onScale(ScaleGestureDetector detector) {
	            // This is an absolute ratio to the start span, but playerView.scale multiplies its
	            // forced size on every call.
	            playerView.scale(detector.getCurrentSpan() / startingSpan, startFocusX, startFocusY);
	            return true;
	        }

	        @Override
	        public void onScaleEnd(ScaleGestureDetector detector) {
	            // The player's restore only redraws; it does not reset mScaleFactor.
	            playerView.restore();
	        }
	    }

	    
	    /**
	     * A VideoView whose size is forced by the outer view rather than by the measure specs.
	     * Mode_Full uses the forced width and height, and any other mode derives the height from
	     * the width and ratiof.
	     */
	    public class VideoViewCustom extends VideoView{
				
			
			/**
			 * Set by setDimensions from the outer onMeasure and the load methods, and multiplied
			 * by scale.
			 */
			private int mForceHeight = 0;
			private int mForceWidth = 0;
			public static final int Mode_Full=1;
			public static final int Mode_Ratio=2;
			

			@Override
		    protected void dispatchDraw(Canvas canvas) {
		        // The save/restore pair keeps the scaling from leaking into later drawing on the
		        // same canvas.
		        canvas.save(Canvas.MATRIX_SAVE_FLAG);
		        canvas.scale(mScaleFactor, mScaleFactor, mPivotX, mPivotY);
		        super.dispatchDraw(canvas);
		        canvas.restore();
		    }

		    /**
		     * Each call multiplies the current forced size, so the effect compounds. For example,
		     * 1000 px wide with factor 1.5 on two calls becomes 1500 and then 2250. The next outer
		     * onMeasure resets it to the parent size.
		     */
		    public void scale(float scaleFactor, float pivotX, float pivotY) {
		        mScaleFactor = scaleFactor;
		        mPivotX = pivotX;
		        mPivotY = pivotY;
		        mForceHeight = (int)(mScaleFactor * mForceHeight );
		        mForceWidth = (int)(mScaleFactor * mForceWidth);
		        this.setMeasuredDimension(mForceWidth, mForceHeight);
		        Log.i("@@@@", "onMeasure");
		        this.invalidate();
		    }

		    /**
		     * Only redraws; it does not reset mScaleFactor.
		     */
		    public void restore() {
		        this.invalidate();
		    }

			public VideoViewCustom(Context context) {
				super(context);
			}

			public VideoViewCustom(Context context, AttributeSet attrs,	int defStyle) {
				super(context, attrs, defStyle);
			}
		
			public VideoViewCustom(Context context, AttributeSet attrs) {
				this(context, attrs, 0);
			}
	
			public void setDimensions(int w, int h) {
				this.mForceHeight = h;
				this.mForceWidth = w;
			}
	
			/**
			 * The specs are ignored, and the forced size also sets the surface size.
			 */
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				Log.i("@@@@", "onMeasure");
				if (modef==Mode_Full) {
					this.setMeasuredDimension(mForceWidth, mForceHeight);
					this.getHolder().setFixedSize(mForceWidth, mForceHeight);
				} else {
					// Ratio mode needs a positive ratiof. For example, a width of 1080 with a
					// ratio of 16/9 gives 1080 / 1.778, about 607.
					this.setMeasuredDimension(mForceWidth, (int)(mForceWidth / ratiof));
					this.getHolder().setFixedSize(mForceWidth, (int)(mForceWidth / ratiof));
				}
				
			}
	
		}
	    /**
	     * modef starts at Mode_Full, so the ratio path is used only after SetModef.
	     */
	    private int modef=1;
	    private double ratiof=0.0;
		/**
		 * requestLayout makes the player remeasure with the new mode.
		 */
		public void SetModef(int Mode,double ratio) {
			this.modef = Mode;
			this.ratiof = ratio;
			if (this.playerView != null) {
				this.playerView.requestLayout();
			}
		}
		/**
		 * Passes this view's spec sizes to the player on every pass, so the forced size follows
		 * this layout and replaces any pinch-scaled size.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
			// Without this, the forced size would stay at the size set by the last load.
			playerView.setDimensions(parentWidth, parentHeight);
		}
		public void SetAspectRatio(int Mode,double ratio){
			try{
				SetModef(Mode, ratio);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	
	    /**
	     * Entering full screen switches to landscape with fullscreen window flags, saves the
	     * current layout params and fills the parent. Leaving switches to portrait and restores
	     * the saved params. ActionFull is told either way.
	     */
	    public void ToggleFull(){
	    	
	    	Activity activity =(Activity)context;
	    	if(isFull){
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN);

	    	// params_before is set only by entering, by setlandscape or by Setparams_before.
	    	this.setLayoutParams(params_before);
	    	this.requestLayout();
	    	isFull=false;
	    	}else{
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FORCE_NOT_FULLSCREEN);
	    		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    		// Each entry overwrites the saved params with the current ones.
	    		params_before=this.getLayoutParams();
	    		this.setLayoutParams(params);
	    		this.requestLayout();
		    	isFull=true;
	    	}
	    	if(af!=null)
	    	af.OnFullScreen(isFull,m,fromuserv);
	    }
	    
	    
	    /**
	     * Sets the state directly: true enters landscape full screen and false returns to
	     * portrait. It reuses the same two branches by first setting isFull to the opposite of the
	     * request.
	     */
	    public void setlandscape(boolean tru){
	    	isFull=!tru;
	    	Activity activity =(Activity)context;
	    	if(isFull){
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN);

	    	this.setLayoutParams(params_before);
	    	this.requestLayout();
	    	isFull=false;
	    	}else{
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FORCE_NOT_FULLSCREEN);
	    		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    		// Saved params are kept if present, so repeated landscape calls do not save the
	    		// full-screen params over the originals.
	    		if(params_before==null)
	    		params_before=this.getLayoutParams();
	    		this.setLayoutParams(params);
	    		this.requestLayout();
		    	isFull=true;
	    	}
	    	if(af!=null)
		    	af.OnFullScreen(isFull,m,fromuserv);
	    	
	    }
	    private ViewGroup.LayoutParams params_before;
	    
	    /**
	     * Lets the host supply the params that leaving full screen restores.
	     */
	    public void Setparams_before(LayoutParams parm){
	    	
	    	this.params_before=parm;
	    }

		
		/**
		 * The same as ToggleFull, except the caller says whether the user asked, and that is
		 * passed to OnFullScreen.
		 */
		public void ToggleFull(boolean from) {
			this.fromuserv=from;
			Activity activity =(Activity)context;
	    	if(isFull){
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN);

	    	this.setLayoutParams(params_before);
	    	this.requestLayout();
	    	isFull=false;
	    	}else{
	    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            activity.getWindow().clearFlags(WindowManager.LayoutParams. FLAG_FORCE_NOT_FULLSCREEN);
	    		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    		params_before=this.getLayoutParams();
	    		this.setLayoutParams(params);
	    		this.requestLayout();
		    	isFull=true;
	    	}
	    	if(af!=null)
		    	af.OnFullScreen(isFull,m,fromuserv);
		}
		
		/**
		 * Returns true if the mobile or Wi-Fi network is connected or connecting. It returns false
		 * when context is null.
		 */
		public boolean CheckStateNetwork(){
			boolean state = false;
			  try{
				  if(context!=null){
			      ConnectivityManager conMgr =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			      // A device without mobile data can return no mobile info, so that case is mapped
			      // to a null state.
			      NetworkInfo.State mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null?null:conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                  NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                  // The states are enum constants, so == compares them exactly.
                  if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                      state=true;
                  }
                  if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                	  state=true;
                  }}
                  }catch(Exception e){
                	  // assume connected when the network state can't be read
                	  state=true;
                  }
			return state;
		}
		/**
		 * A ProgressBar whose onDraw paints a fixed shape, not its progress.
		 */
		class customprog extends ProgressBar{

			public customprog(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
			}

			public customprog(Context context, AttributeSet attrs) {
				super(context, attrs);
			}
			
			/**
			 * New Paint objects are built on every draw. The blue stroke is wider and blurred, so
			 * it appears as a glow around the white stroke drawn over it.
			 */
			protected synchronized void onDraw(Canvas canvas){
				Paint _paintSimple = new Paint();
				_paintSimple.setAntiAlias(true);
				_paintSimple.setDither(true);
			    _paintSimple.setColor(Color.argb(248, 255, 255, 255));
			    _paintSimple.setStrokeWidth(20);
			    _paintSimple.setStyle(Paint.Style.STROKE);
			    _paintSimple.setStrokeJoin(Paint.Join.ROUND);
			    _paintSimple.setStrokeCap(Paint.Cap.ROUND);

			    Paint _paintBlur = new Paint();
			    _paintBlur.set(_paintSimple);
			    _paintBlur.setColor(Color.argb(235, 74, 138, 255));
			    _paintBlur.setStrokeWidth(30);
			    _paintBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

			  RectF rc = new RectF(0, 0, 100, 100);
			  // A sweep from 0 to 180 degrees runs clockwise from three o'clock, so it fills the
			  // lower half of a 100 × 100 circle, with its centre joined.
			  canvas.drawArc(rc, 0, 180, true, _paintBlur);
			  canvas.drawArc(rc, 0, 180, true, _paintSimple);
			}
		}
	
    /**
     * Scales all children about the pinch pivot; the player's own dispatchDraw applies the same
     * factor again.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScaleFactor, mScaleFactor, mPivotX, mPivotY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Only sets the factor and pivot and redraws; the pinch listener calls the player's scale
     * instead.
     */
    public void scale(float scaleFactor, float pivotX, float pivotY) {
        mScaleFactor = scaleFactor;
        mPivotX = pivotX;
        mPivotY = pivotY;
	    invalidate();
    }

    /**
     * Unlike the player's restore, this resets the factor to 1.
     */
    public void restore() {
       
        mScaleFactor = 1;
	    invalidate();
	}

	/**
	 * The GestureDetector callbacks here consume nothing.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Sets buffered progress as a percentage of the seek bar's max. For example, 50 with a max of
	 * 240 gives 120. It does nothing before a controller binds seek.
	 */
	public void SetProgressMenual(int percent){
		if(seek!=null)
		seek.setSecondaryProgress((int) ((double)percent/100*seek.getMax()));	
	}
	

    @Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Handles the fixed-id popup close button and the refresh button in the error overlay.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==4009){
			if(at!=null)
			at.OnClose();
			return;
		}
		// After onInfo saw the network drop, refresh resumes the paused player once the network is
		// back. Otherwise it reloads the current URL (mode 1) or id.
		if(modeerr==2){
			// While still offline, the overlay stays visible.
			if(!CheckStateNetwork()){
				errorholder.setVisibility(View.VISIBLE);
			}else{
				errorholder.setVisibility(View.GONE);
                // m.start runs only when the overlay was attached, which onInfo does after setting
                // added; at that point m has already been prepared.
                if(added){
                removeViewAt(this.getChildCount()-1); 
                added=false;
                m.start();
                }
			}	
		}else if(mode==1){
		// Mode 1 reloads the direct URL; any other mode regenerates from the id with the stored
		// resolution and height.
		this.SethttpVedio(idvedio, tit);
		}else{
		this.SetIdVedio(idvedio, res, hight);
		}
	}
	}
