/*
 * Shows a channel's header, a subscribe toggle and two swipeable tabs listing the owner's uploads
 * and playlists. onCreate reads its values from the intent extras, fills the header and connects
 * the ViewPager to GoogleMusicAdapter for the pages and SwipeyTabsAdapter for the tab strip.
 * Subscription state is the Subcriber flag plus the tag on the imgc toggle, which holds the id
 * that an unsubscribe sends. The Operation task makes the request off the UI thread, and several
 * lifecycle callbacks refresh the pages.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.viewpager.extensions.SwipeyTabButton;
import com.astuetz.viewpager.extensions.SwipeyTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;

import java.util.HashMap;
import java.util.List;

public class ChannelInfo extends SherlockFragmentActivity implements com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener,
com.google.android.youtube.player.YouTubePlayer.PlaylistEventListener,utls.ActivityListen {
	String type = "Normal";
	private String[] CONTENT = { "Upload", "PlayList" };
	private ChannelInfo act;
	/**
	 * Whether the channel is shown as subscribed. It is set from the idsubcribe extra and changed
	 * only by an Operation whose result is true.
	 */
	boolean Subcriber = false;
	private ImageView imgc;
	private ProgressBar prog;
	String Vedio_ID = "-J4ovFChqwg";
	FragmentPagerAdapter adapter;
	private FragmentManager fr;
	private SwipeyTabsView mSwipeyTabs;
	private SwipeyTabsAdapter mSwipeyTabsAdapter;
	private com.google.android.youtube.player.YouTubePlayer players;
	private String PlayList_ID, VedioCount, Subcribe, Titel, img, Channel_Id,
			Upload,Idsubcribe;
	/**
	 * data keeps the last value given to OnFinshWork; it becomes the toggle's tag after a
	 * subscribe.
	 */
	private String data,userId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_info);

		// getExtras is null for an intent with no extras, so the starting intent must carry them;
		// absent keys give null strings.
		this.Upload = getIntent().getExtras().getString("Upload");
		this.Subcribe = getIntent().getExtras().getString("Subcribe");
		this.VedioCount = getIntent().getExtras().getString("videoCount");
		this.Titel = getIntent().getExtras().getString("titel");
		this.img = getIntent().getExtras().getString("img");
		this.Channel_Id = getIntent().getExtras().getString("channelId");
		this.userId = getIntent().getExtras().getString("IDU");
		this.Idsubcribe=getIntent().getExtras().getString("idsubcribe");
		ImageLoader bm = new ImageLoader(this);

		ImageView imgv = (ImageView) findViewById(R.id.list_image);
		prog = (ProgressBar) findViewById(R.id.progressBar1);
		imgc = (ImageView) findViewById(R.id.Img_clic);
		TextView uplod = (TextView) findViewById(R.id.numviews);
		
		TextView title = (TextView) findViewById(R.id.title);
		TextView subcrib = (TextView) findViewById(R.id.liketext);
		TextView viewcount = (TextView) findViewById(R.id.artist);
		// A present idsubcribe means an existing subscription. Its id becomes the tag that an
		// unsubscribe sends, and the flag starts as true.
		if(Idsubcribe!=null){
			imgc.setTag(Idsubcribe);
			imgc.setBackgroundResource(R.drawable.slider_selector);
			Subcriber=true;
		}
		this.act = this;
		prog.setVisibility(View.INVISIBLE);
		imgc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Operation op = new Operation();
				prog.setVisibility(View.VISIBLE);
				// Hiding the toggle blocks repeat taps while Operation runs; onPostExecute shows it
				// again, changed only when the request succeeded.
				imgc.setVisibility(View.INVISIBLE);
				if (!Subcriber)
					op.execute("S");
				else
					op.execute("UnS");

			}
		});

		uplod.setText(VedioCount);
		subcrib.setText(Subcribe);
		viewcount.setText(Upload);
		title.setText(Titel);
		bm.DisplayImage(img, imgv);

		 fr=getSupportFragmentManager();
		 adapter = new GoogleMusicAdapter(
		 getSupportFragmentManager());
		
		 ViewPager pager = (ViewPager) findViewById(R.id.pager);
		 pager.setAdapter(adapter);
		 mSwipeyTabs = (SwipeyTabsView) findViewById(R.id.swipey_tabs);
		 mSwipeyTabsAdapter = new SwipeyTabsAdapter(this);
		 mSwipeyTabs.setAdapter(mSwipeyTabsAdapter);
		 mSwipeyTabs.setViewPager(pager);

	}

	/**
	 * The player and playlist callbacks take no action.
	 */
	@Override
	public void onPlaylistEnded() {
	}

	@Override
	public void onNext() {
	}

	@Override
	public void onPrevious() {
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onAdStarted() {
	}

	@Override
	public void onLoaded(String arg0) {
	}

	@Override
	public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason arg0) {
	}

	@Override
	public void onVideoEnded() {

	}

	@Override
	public void onVideoStarted() {

	}

	/**
	 * Given "S", subscribes to Channel_Id; given anything else, deletes the subscription whose id
	 * is the toggle's tag. onPostExecute changes the state only when the result is true.
	 */
	private class Operation extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			if(params[0].equals("S"))
			return utls.SubcribeChannel(ChannelInfo.this, "", "", Channel_Id,
					act);
			else
				
			return utls.DeleteSubcribeChannel(ChannelInfo.this, "", "", (String)imgc.getTag(),
						act);

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... result) {

		}

		@Override
		protected void onPostExecute(Boolean msg) {
			prog.setVisibility(View.INVISIBLE);
			if (msg) {
				// The tag becomes data only if OnFinshWork stored a non-null value before this
				// runs; otherwise the old tag stays.
				if (!Subcriber) {
					imgc.setBackgroundResource(R.drawable.check);
					Subcriber = true;
					if(data!=null)
					imgc.setTag(data);
				} else {
					imgc.setBackgroundResource(R.drawable.slider_selector);
					Subcriber = false;
				}
			}
			imgc.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Supplies the two pages. It also implements both grid LoadListener interfaces, and its
	 * onFinsh takes no action.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter implements
			GridFragment.LoadListener, GridFragmentVedio.LoadListener {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			SherlockFragment f = null;
			// Position 0 is the uploads feed and position 1 the playlists feed for userId.
			// getCount is 2, so the pager asks for no other position.
			if (position == 0)
				f = GridFragment.newInstance(
						"https://gdata.youtube.com/feeds/api/users/" + userId
								+ "/uploads?", "uploadsUser", null,fr, "uploadsUser",-1);

			else if (position == 1)
				f = GridFragmentPlayList.newInstance(
						"https://gdata.youtube.com/feeds/api/users/" + userId
								+ "/playlists?", "playlistsUser2", null,fr, "playlistsUser2",-1);

			
			
			return f;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Example: position 3 gives 3 % 2 = 1, so the title is "PLAYLIST".
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public void onFinsh(List<HashMap<String, String>> data) {

		}

		/**
		 * Stores the picked id in Vedio_ID, cues it on players and asks the pager to refresh its
		 * pages.
		 */
		@Override
		public void onClick(String IdVedio, String title) {

			
			Vedio_ID=IdVedio;
			players.cueVideo(IdVedio);
			adapter.notifyDataSetChanged();
		}
	}

	public class SwipeyTabsAdapter implements TabsAdapter {

		private Activity mContext;

		/**
		 * This is a field initializer, so the strings are read when onCreate builds the adapter.
		 */
		private String[] mTitles = {
				ChannelInfo.this.getResources().getString(R.string.Upload),
				ChannelInfo.this.getResources().getString(R.string.PlayLists), };

		public SwipeyTabsAdapter(Activity ctx) {
			mContext = ctx;
		}

		@Override
		public View getView(int position) {
			SwipeyTabButton tab = (SwipeyTabButton) mContext.getLayoutInflater()
					.inflate(R.layout.tab_swipey, null);
			// A position past the two titles gets an empty tab.
			if (position < mTitles.length) {
				tab.setText(mTitles[position]);
			}
			return tab;
		}

	}

	/**
	 * Only data is kept; msg is not stored.
	 */
	@Override
	public void OnFinshWork(String msg, String data) {

		this.data = data;

	}
	/**
	 * onStart follows onCreate, so adapter already exists. After a restart, onRestart and onStart
	 * both run and the pages refresh twice.
	 */
	@Override
	   protected void onStart() {
	      super.onStart();
	     Log.d("life", "onStart");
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
	   protected void onSaveInstanceState(Bundle savedInstanceState) {
	      super.onSaveInstanceState( savedInstanceState);
	      Log.d("life", "onSaveInstanceState");
	   }
	/**
	 * Restoring state refreshes the pages as well.
	 */
	@Override
	   protected void onRestoreInstanceState(Bundle savedInstanceState){ 
	        super.onRestoreInstanceState(savedInstanceState);
	        Log.d("life", "onRestoreInstanceState");
	        adapter.notifyDataSetChanged();
	       }
	

}
