/*
 * Hosts a video player with a tabbed pager beneath it, and also serves as an entry point for
 * shared or opened links. onCreate first inspects the launching intent. A YouTube link, a
 * Facebook-wrapped YouTube link, a local file path or any other opened address is handed to
 * PopPlayerManegar, and the activity finishes. Otherwise the video id, title and uploader id are
 * read from extras, and the player, tabs and menu are built. Callbacks from the player view change
 * layout visibility and requested orientation. Vedio_ID is shared state: changing it and calling
 * notifyDataSetChanged rebuilds every tab page for the new video.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.viewpager.extensions.ScrollingTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.google.android.youtube.player.YouTubePlayer;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Receives events from the embedded VideoViewEx, the offline caching adapter and the pager. All
 * page-change callbacks and most YouTubePlayer callbacks have empty bodies.
 */
public class PlayerManegarV extends SherlockFragmentActivity implements YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaylistEventListener,VideoViewEx.ActionFull,VideoViewEx.ActionTouch, ViewPager.OnPageChangeListener,AdabterCashing.AdabterCashingListen{
	/**
	 * Ids given to the quick-action menu items and matched again in the menu's click listener.
	 */
	private final static int ID_wach=1,ID_fav=2,ID_offline=3,ID_playfl=4,ID_play=5,ID_OK=6,ID_share=7;
	/**
	 * Layout params of the player, the tab area and the spacer, taken right after onCreate
	 * inflated them.
	 */
	private RelativeLayout.LayoutParams lyp,syp,lip;
	String type="Normal";
	private QuickAction quickAction;
	private ViewPager pager;
    /**
     * Divider view between the player and the tab area; onConfigurationChanged swaps its axis on
     * rotation.
     */
    private  View sp;
	private  PlayerManegarV act;
	/**
	 * Tab area container, placed below the spacer in portrait and to its right in landscape.
	 */
	private View layout;
	boolean full=false;
	private ScrollingTabsView mSwipeyTabs;
	private String[] CONTENT;
	AsyncImageLoader asyncImageLoader ;
	private SwipeyTabsAdapter mSwipeyTabsAdapter;
	FragmentStatePagerAdapter adapter;
	/**
	 * Whether the last full-screen change came from the user; when false, entering full screen
	 * hands orientation back to the sensor.
	 */
	private boolean fromuser;
	/**
	 * Player layout params captured on the first configuration change and reapplied through
	 * Setparams_before on the setting-driven landscape path.
	 */
	private RelativeLayout.LayoutParams saved=null;
	private YouTubePlayer players;
	private  VideoViewEx playerFragment;
	private String PlayList_ID;
	boolean first=false;
	/**
	 * Current video id, overwritten from the ID extra in onCreate, by list clicks and by
	 * OnChangeVedio; every page URL and menu action reads it.
	 */
	String Vedio_ID = "-J4ovFChqwg";
	private String userId = "";
	private String title;
	/**
	 * Set by OnOriantationScreen; while true, onConfigurationChanged returns early on the
	 * setting-driven paths, so the player keeps its layout.
	 */
	private boolean stoprot;
	private FragmentManager fr;
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// saved is taken only once, so later rotations restore the params the player had before
		// the first change.
		if(saved==null)
			saved=(RelativeLayout.LayoutParams) playerFragment.getLayoutParams();
		RelativeLayout.LayoutParams sy;
		RelativeLayout.LayoutParams pp;
		RelativeLayout.LayoutParams pp1;
		if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE) {
			// When utls.getLand returns true, the player view handles landscape itself through
			// setlandscape and the split layout below is skipped.
			if(utls.getLand(this)){
				sensor=true;
				if(stoprot)
				return;
				playerFragment.Setparams_before(saved);
				playerFragment.setlandscape(true); 
			return;
			}
			try{
			sy=(RelativeLayout.LayoutParams) sp.getLayoutParams();
			// Swaps the spacer's axis: its height value becomes its width and it stretches
			// vertically, so a strip of height 12 becomes a bar 12 wide beside the player.
			sy.width=sy.height;
			sy.height=LayoutParams.MATCH_PARENT;
			sp.setLayoutParams(sy);
			sp.requestLayout();
			// Player fills the left side up to the spacer; the tab area takes the space to its
			// right.
			pp=new 	LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			 pp.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
			 pp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
			 pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			pp.addRule(RelativeLayout.LEFT_OF,sp.getId());
			playerFragment.setLayoutParams(pp);
			pp1=new 	LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			 pp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			 pp1.addRule(RelativeLayout.RIGHT_OF,sp.getId());
			layout.setLayoutParams(pp1);
			layout.requestLayout();
			playerFragment.requestLayout();
			if(players!=null)
			full=true;
			}catch(Exception ex){}
		}else if (newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT) {
			if(utls.getLand(this)){
				sensor=true;
			try{
				// setlandscape(false) is guarded; if it throws, orientation is handed back to the
				// sensor before the method returns.
				if(stoprot)
					return;
				playerFragment.setlandscape(false);
		 }catch (Exception ev) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			ev.printStackTrace();
		}return;
		}
			
			try{
			sy=(RelativeLayout.LayoutParams) sp.getLayoutParams();
			// Inverse of the landscape swap: the bar's width value becomes its height and it spans
			// the full width again, stacking the player above the tabs.
			sy.height=sy.width;
			sy.width=LayoutParams.MATCH_PARENT;
			sp.setLayoutParams(sy);
			sp.requestLayout();
			pp=new 	LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			 pp.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
			 pp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
			 pp.addRule(RelativeLayout.ABOVE,sp.getId());
			 playerFragment.setLayoutParams(pp);
		
		
			pp1=new 	LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			 pp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
			 pp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			 pp1.addRule(RelativeLayout.BELOW,sp.getId());
			 layout.setLayoutParams(pp1);
			 layout.requestLayout();
			}catch(Exception ex){}
			playerFragment.requestLayout();
			if(players!=null)
			if(full)
			 full=false;
		}

			// Final relayout of the player, reached unless one of the early returns above was
			// taken.
			try{
			if(playerFragment!=null)
			playerFragment.requestLayout();
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Held to sensor portrait while the screen is built; the end of onCreate releases it to
		// free sensor rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_layout);
        CONTENT=new String[]{
        		getResources().getString(R.string.Info),
        		getResources().getString(R.string.Related_Video),
        		getResources().getString(R.string.Comment),
        		getResources().getString(R.string.More_From_User)};
        // Any exception in the link handling, including one from an intent that has no action, is
        // printed by the outer catch, and the in-app setup below runs instead.
        try{
            if(getIntent().getAction().equals(Intent.ACTION_SEND)){
	    	Bundle extras = getIntent().getExtras();
	    	String value = extras.getString(Intent.EXTRA_TEXT);
	    	Log.d("extraa", value);
	    	// Facebook text skips the direct YouTube parse here; the URL-decoding step below
	    	// handles it.
	    	if(value.contains("facebook.com")
                    )
			{
				
				
			} else if(	value.contains("http://www.youtube.com/")||value.contains("https://www.youtube.com/"))
			{
				// The id is read as the text between v= and the next &, with the text after / used
				// by the second GetBwtTex call.
				String v=utls.GetBwtTex(value, "v=", "&");
				if(v=="")
					v=utls.GetBwtTex(value, "/", "");
				if(v!="")	
				{
					// Playback goes to PopPlayerManegar with the resolution pair from
					// utls.getResluotion, and this activity closes.
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return; 
				}	
				
			}
	    	
	      
	    	// shared Facebook links wrap the YouTube address URL-encoded
	    	if(value.contains("facebook.com")
                    )
			{
				value=URLDecoder.decode(value);
				Log.d("face", value);
				// After decoding, the id follows the full watch URL prefix rather than a bare v=.
				String v=utls.GetBwtTex(value, "https://www.youtube.com/watch?v=", "&");
				if(v=="")
					v=utls.GetBwtTex(value, "/", "");
				if(v!="")	
				{
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return; 
				}	
			}
		}
	    // An opened link repeats the same YouTube and Facebook parsing on EXTRA_TEXT, then falls
	    // back to the intent's data URI.
	    if(getIntent().getAction().equals(Intent.ACTION_VIEW)){
	    	try{
	    		
	    	Bundle extras = getIntent().getExtras();
	    	String value = extras.getString(Intent.EXTRA_TEXT);
	    	Log.d("extraa", value);
	    	if(value.contains("facebook.com")
                 
					)
			{
				
				
			} else if(	value.contains("http://www.youtube.com/")||value.contains("https://www.youtube.com/"))
			{
				String v=utls.GetBwtTex(value, "v=", "&");
				if(v=="")
					v=utls.GetBwtTex(value, "/", "");
				if(v!="")	
				{
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return;
				}	
				
			}
	    	
	      
	    	if(value.contains("facebook.com")
                    )
			{
				value=URLDecoder.decode(value);
				Log.d("face", value);
				String v=utls.GetBwtTex(value, "https://www.youtube.com/watch?v=", "&");
				if(v=="")
					v=utls.GetBwtTex(value, "/", "");
				if(v!="")	
				{
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return; 
				}	
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	    	// A data URI without a host is treated as a local path and passed to PopPlayerManegar
	    	// together with the intent's MIME type.
	    	String pat=getIntent().getData().getPath();
	    	if(pat!=null)
	    	if(TextUtils.isEmpty(getIntent().getData().getHost()))
	    	{
	    		{
	    			 new PopPlayerManegar(PlayerManegarV.this, pat,pat,100,getIntent().getType()
	            	);
	        		
	            	finish();
	    		}
	    		return;
	    	}	
		// Otherwise the whole data string is parsed the same way; a link that yields no YouTube id
		// goes to PopPlayerManegar with "liveex", and the activity finishes.
		String vi=getIntent().getData().toString();
		if(vi!=null)
		{
			if(!vi.contains("facebook.com") && (vi.contains("http://www.youtube.com/")||vi.contains("https://www.youtube.com/")))
			{
				String v=utls.GetBwtTex(vi, "v=", "&");
				if(v=="")
				v=utls.GetBwtTex(vi, "/", "");
				if(v!="")	
				{
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return;
				}	
				
			}
	    	
	      
	    	if(vi.contains("facebook.com")
                   )
			{
				vi=URLDecoder.decode(vi);
				Log.d("face", vi);
				String v=utls.GetBwtTex(vi, "https://www.youtube.com/watch?v=", "&");
				if(v=="")
				v=utls.GetBwtTex(vi, "/", "");
				if(v!="")	
				{
					new PopPlayerManegar(PlayerManegarV.this,v,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
	            	finish();
	            	return; 
				}	
			}
		new PopPlayerManegar(PlayerManegarV.this, vi,"liveex"
		);
    	finish();
		return;}	
	    }
	    
		}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	// Reached for in-app launches and for shared text that produced no id; the Type, ID,
	    	// title and IDU extras are read from the intent.
	    	type=getIntent().getExtras().getString("Type");
	    	 Vedio_ID=getIntent().getExtras().getString("ID");
	    	 title=getIntent().getExtras().getString("title");
	    	 userId=getIntent().getExtras().getString("IDU");
	    	CreateQuicAction();
	    	fr=getSupportFragmentManager();
	    	adapter = new GoogleMusicAdapter(getSupportFragmentManager());

	        pager = (ViewPager)findViewById(R.id.pager);
	        layout=findViewById(R.id.li);
	        sp=findViewById(R.id.sp);
	        pager.setAdapter(adapter);
	        mSwipeyTabs = (ScrollingTabsView) findViewById(R.id.swipey_tabs);
	        mSwipeyTabsAdapter = new SwipeyTabsAdapter(this);
	       mSwipeyTabs.setViewPager(pager);
	        // A limit of CONTENT.length-1, which is 3 for four tabs, keeps every page alive while
	        // swiping.
	        pager.setOffscreenPageLimit(CONTENT.length-1);
	        pager.setCurrentItem(0, true);
	        mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
	        playerFragment=((VideoViewEx) findViewById(R.id.youtube_view));
			playerFragment.PlayAnimation(false);
			playerFragment.SetMute(false);
			if(utls.getLand(this))
				playerFragment.ShowFullScreen(false);
			playerFragment.SetVolumeTouch(false);
			// utls.getAspect and utls.getResluotion each return a pair read by index and cast to
			// the types shown.
			playerFragment.SetAspectRatio((Integer) utls.getAspect(PlayerManegarV.this)[0],(Double) utls.getAspect(PlayerManegarV.this)[1]);
			act=this;
			playerFragment.SetFragment(getSupportFragmentManager());
			playerFragment.SetIdVedio(Vedio_ID,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1]);
			 // Original layout params are stored before any rotation changes them.
			 lyp= (RelativeLayout.LayoutParams) playerFragment.getLayoutParams();
			 lip=(RelativeLayout.LayoutParams) layout.getLayoutParams();
			Log.d("pos", "msg"+mSwipeyTabs.getChildCount());
	    	syp=(RelativeLayout.LayoutParams) sp.getLayoutParams();
	    	playerFragment.SetOnActionTouch(this);
	    	playerFragment.SetOnActionFull(this);
	        first=true;
	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	       
	    }

	   
	 	/**
	 	 * Builds one fragment per tab. Pages are chosen by comparing the page title with string
	 	 * resources, so the order of CONTENT decides where each page sits.
	 	 */
	 	class GoogleMusicAdapter extends FragmentStatePagerAdapter implements  GridFragment.LoadListener,GridFragmentVedio.LoadListener{
	       int pos=-1;
	        public GoogleMusicAdapter(FragmentManager fm) {
	            super(fm);
	        }

	        @Override
	        public Fragment getItem(int position) {
	        	pos=position;
		    	 SherlockFragment fragment = null;
	        	// Info and Comment load feeds for Vedio_ID; Related Video and the final fallback
	        	// (More From User) use GridFragmentVedio and report clicks back to this adapter.
	        	if(getPageTitle(position).equals(getResources().getString(R.string.Info))){
	        	
	        		fragment =GridFragmentInfo.newInstance("https://gdata.youtube.com/feeds/api/videos/"+Vedio_ID+"?","GetVedioInfo",null,fr,"GetVedioInfo",-1);
	        		
	        		
	        	}else{
	        	if(getPageTitle(position).equals(getResources().getString(R.string.Comment))){
		        		fragment =GridFragmentComment.newInstance("https://gdata.youtube.com/feeds/api/videos/"+Vedio_ID+"/comments?","Comment",null,fr,"Comment",-1);
	        		}else{
	        			if(getPageTitle(position).equals(getResources().getString(R.string.Related_Video))){
	        			fragment =GridFragmentVedio.newInstance("https://gdata.youtube.com/feeds/api/videos/"+Vedio_ID+"/related?","related",null,fr,"Comment",-1);
	        			((GridFragmentVedio) fragment).SetLoadListener(this);}else{
	        				fragment =GridFragmentVedio.newInstance("https://gdata.youtube.com/feeds/api/users/"+userId+"/uploads?","uploadsUser",null,fr,"Comment",-1);
	        			((GridFragmentVedio) fragment).SetLoadListener(this);}
	        		}
	        	}
	        	return fragment;
	        }
	     
	        @Override
	        public int getItemPosition(Object object) {
	            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page; this is
	            // how a new Vedio_ID reaches the tabs.
	            return POSITION_NONE;
	        }

	        @Override
	        public CharSequence getPageTitle(int position) {
	            return CONTENT[position ];
	        }

	        @Override
	        public int getCount() {
	            return CONTENT.length;
	        }

		
			@Override
			public void onFinsh(List<HashMap<String, String>> data) {
				
				
			}

			@Override
			public void onClick(String idVedio, String title) {
				// Switches the player to the clicked video, returns to the first tab and rebuilds
				// all pages for the new id.
				Vedio_ID=idVedio;
				playerFragment.SetIdVedio(Vedio_ID,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1]);
		        pager.setCurrentItem(0, true);
	        	adapter.notifyDataSetChanged();
		        Log.d("pos", "msg"+mSwipeyTabs.getChildCount());
			}
			 
	    }

	@Override
	public void onLoaded(String s) {
		players.play();
		
	}

	@Override
	public void onAdStarted() {
		
		
	}

	@Override
	public void onVideoStarted() {
		
		
	}


	@Override
	public void onLoading() {
		
		
	}


	@Override
	public void onVideoEnded() {
		
		
	}


	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		
		
	}


	@Override
	public void onNext() {
		
		
	}


	@Override
	public void onPrevious() {
		
		
	}


	@Override
	public void onPlaylistEnded() {
		
		
	}


	@Override
	public void OnFullScreen(boolean Full,MediaPlayer player,boolean from) {
		fromuser=from;
		if(Full){
			sp.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			 playerFragment.PlayAnimation(true);
			 playerFragment.SetVolumeTouch(true);
			 playerFragment.SetSlider(true);
			 playerFragment.SetLocked(true);
			 playerFragment.SetMute(true);
			 playerFragment.SetOriantation(true);

			// Only a switch not made by the user releases rotation here, so a user-initiated full
			// screen keeps the current requested orientation.
			if (!fromuser) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}else {
			playerFragment.SetSlider(false);
			playerFragment.SetLocked(false);
			playerFragment.SetMute(false);
			playerFragment.SetOriantation(false);
			layout.setVisibility(View.VISIBLE);
			sp.setVisibility(View.VISIBLE);
			playerFragment.PlayAnimation(false);
			playerFragment.SetVolumeTouch(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		}
	}
	

	@Override
	public void OnClose() {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		
	}

	@Override
	public void OnCashing(List<com.Prinevik.playervxm.YoutubeItem> urls,com.Prinevik.playervxm.YoutubeItem urlv) {
		try{
			// Pauses the embedded player, then opens the current Vedio_ID in PopPlayerManegar.
			playerFragment.Puase();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		new PopPlayerManegar(PlayerManegarV.this,Vedio_ID,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
		
	}

	/**
	 * Supplies a Button for each tab in the scrolling strip. mTitles mirrors CONTENT and must keep
	 * the same order so the labels match the pages.
	 */
	public class SwipeyTabsAdapter implements TabsAdapter {

	    private Activity mContext;

	    // View pager title text list
	    private String[] mTitles={
	    		getResources().getString(R.string.Info),
	    		getResources().getString(R.string.Related_Video),
	    		getResources().getString(R.string.Comment),
	    		getResources().getString(R.string.More_From_User)};
	
	    public SwipeyTabsAdapter(Activity ctx) {
	        mContext = ctx;
	    }

	    @Override
	    public View getView(final int position) {
	        Button tab = (Button) mContext.getLayoutInflater().inflate(R.layout.tab_scrolling, null);
	        if (position < mTitles.length) tab.setText(mTitles[position]);
	        Log.d("pos", mTitles[position]+","+position);
	        return tab;
	    }
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("life", "onStart");
		// Rebuilds the pages on every start so they match the current Vedio_ID.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("life", "onRestart");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("life", "onPause");
		
		
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("life", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(final Bundle inState) {
		super.onRestoreInstanceState(inState);
		Log.d("life", "onRestoreInstanceState");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnChangeAdabter(CashingDataSource database, String url) {
		// Shows the URL reported by the caching adapter in MainActivity's shared buble view, when
		// that view exists.
		if(MainActivity.buble!=null)
		MainActivity.buble.setText(url);
		
	}
	@Override
	public void OnMute(boolean mute) {
		
		
	}
	@Override
	public void OnLockScreen(boolean lock) {
		// Locking pins the current orientation. Landscape rotated 180 or 270 degrees gets reverse
		// landscape, other landscape gets landscape, an undefined orientation defaults to
		// landscape, and portrait is held with NOSENSOR. Unlocking allows all rotations through
		// FULL_SENSOR.
		if(lock){
		if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT)	
		{
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_UNDEFINED)
				{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
				if(getWindowManager().getDefaultDisplay().getRotation()==Surface.ROTATION_180||getWindowManager().getDefaultDisplay().getRotation()==Surface.ROTATION_270)
					{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}else{setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	}}
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);	
		}
	}
	@Override
	public void OnMore(View view,List<com.Prinevik.playervxm.YoutubeItem> urls,com.Prinevik.playervxm.YoutubeItem urlv) {
		// urls and urlv are stored before the menu appears because the offline action reads urlv
		// when an item is clicked.
		this.urls=urls;
		this.urlv=urlv;
		quickAction.show(view);
		
	}
	List<com.Prinevik.playervxm.YoutubeItem> urls;
	com.Prinevik.playervxm.YoutubeItem urlv;
	@Override
	public void OnOriantationScreen(boolean screen) {
		// onConfigurationChanged reads this flag to suppress its setting-driven handling.
		stoprot=screen;
		
	}
	private float last_x,last_y,last_z;  
	private SensorManager sensorMgr;

	private boolean sensor;


	private String idvtemp;
	@Override
	public void OnChangeVedio(String idVedio) {
		// Updates the id and rebuilds the tab pages; this method does not reload the player view.
		Vedio_ID=idVedio;
    	adapter.notifyDataSetChanged();
	}
	
	    private float lastUpdate;
	    private float x;
	    private float y;
	    private float z;
	    private static final int SHAKE_THRESHOLD = 800;
	    @Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    	finish();
	    }
	    
		
	    @Override
		public void onLowMemory() {
			super.onLowMemory();
			Runtime.getRuntime().gc();
		}
	   
	    /**
	     * Builds the more menu: favourite, watch later and playlist always, then offline only when
	     * utls.CheckFirst returns false, then share.
	     */
	    void CreateQuicAction(){
			ActionItem favItem 	= new ActionItem(ID_fav, getResources().getString(R.string.Add_to_Faveroits), getResources().getDrawable(R.drawable.favoritebookmkar));
			 ActionItem watchItem 	= new ActionItem(ID_wach,      getResources().getString(R.string.Add_to_WatchLater),  getResources().getDrawable(R.drawable.flag));
			 ActionItem offlineItem 	= new ActionItem(ID_offline,      getResources().getString(R.string.Add_to_Watch_Offline),  getResources().getDrawable(R.drawable.downloadtray));
			 ActionItem floatitem=new ActionItem(ID_playfl,getResources().getString(R.string.Play_in_Floating),  getResources().getDrawable(R.drawable.youtube_active));
			 ActionItem playlist=new ActionItem(ID_play,getResources().getString(R.string.Add_to_PlayList),  getResources().getDrawable(R.drawable.bookmark));
			 ActionItem share=new ActionItem(ID_share,getResources().getString(R.string.Share),  getResources().getDrawable(R.drawable.social_share));
			 
			 quickAction 	= new QuickAction(this,QuickAction.VERTICAL);
			 
			 quickAction.addActionItem(favItem);
			 quickAction.addActionItem(watchItem);
			 quickAction.addActionItem(playlist);
			 if(!utls.CheckFirst(this)){
					 quickAction.addActionItem(offlineItem);
			 }
			 quickAction.addActionItem(share);
			 quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			 	@Override
			 	public void onItemClick(QuickAction source, int pos, int actionId) {				
			 		// Offline copies the stream fields from urlv into a package YoutubeItem and
			 		// queues it under Vedio_ID in the shared Setting.mAdapter. It first creates
			 		// that adapter, with this activity as context and listener, if none exists;
			 		// urlv must already be set by OnMore.
			 		if(actionId==ID_offline){
			 			YoutubeItem yot=new YoutubeItem();
			 			yot.DownloadUrl=urlv.DownloadUrl;
			 			yot.VedioSize=urlv.VedioSize;
			 			yot.Extention=urlv.Extention;
			 			yot.Title=urlv.VedioTitle;
			 			if(Setting.mAdapter!=null)
			 				Setting.mAdapter.AddUrlCashing(yot,Vedio_ID);
			 			else{
			 				Setting.mAdapter=new AdabterCashing(PlayerManegarV.this,PlayerManegarV.this);
			 				Setting.mAdapter.AddUrlCashing(yot, Vedio_ID);
				 			
			 			}
			 		}else if(actionId==ID_playfl){
		            	new PopPlayerManegar(PlayerManegarV.this,Vedio_ID,(String) utls.getResluotion(PlayerManegarV.this)[0],(Integer) utls.getResluotion(PlayerManegarV.this)[1],1);
			 		}else
			 		if(actionId==ID_play){
						// Playlist, favourites and watch later are each passed to Quickopration
						// with a type string and the current id.
						new Quickopration(PlayerManegarV.this,true,"PlayList",Vedio_ID);
			 			}
			 			else
			 			if(actionId==ID_fav){
							new Quickopration(PlayerManegarV.this,true,"Fav",Vedio_ID);
			 			}else
			 			if(actionId==ID_wach){
							
							new Quickopration(PlayerManegarV.this,true,"Watch",Vedio_ID);
			 			}else
				 			if(actionId==ID_share){
					 			showShareItemList2(Vedio_ID);
				 			}

			 		
			 	}
			 });
		 
			 quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {		
			 	@Override
			 	public void onDismiss() {
			 		
			 	}
			 });
		
		}
	    /**
	     * Shares a watch link built from the given video id as plain text through the system
	     * chooser.
	     */
	    public void showShareItemList2(String url){

	    	Intent sharingIntent = new Intent();
	    	sharingIntent.setAction(android.content.Intent.ACTION_SEND);
	    	sharingIntent.setType("text/plain");
	    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="+url);
	    	startActivity(Intent.createChooser(sharingIntent, "MSPlayer"));
	    }

	
	
}
