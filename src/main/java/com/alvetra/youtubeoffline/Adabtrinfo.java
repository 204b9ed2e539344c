/*
 * Binds a list of string maps to list rows: a map whose "State" entry is "Show" gets the plain
 * R.layout.ll view, and every other map gets the vedio_info layout filled with its title, author,
 * counts and description. Each row's more button opens one shared QuickAction popup tagged with
 * the row position, and the popup listener uses that position to pick the row's "IdVedio" for
 * caching, floating playback, list operations or sharing. When a row has no "userimg" yet, an
 * Operation task fetches the user's data and writes it back into that row map. Subscribe clicks
 * run Operationsub, which flips the adapter-wide Subcriber flag and stores the id last received
 * through OnFinshWork.
 */
package com.alvetra.youtubeoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.youtube.player.YouTubeInitializationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

@SuppressLint("ViewHolder") 
public class Adabtrinfo extends BaseAdapter implements android.view.View.OnClickListener,
utls.ActivityListen 
{
	/**
	 * Request codes used by Checkplayer: one for starting the player for a result, one for the
	 * service-missing dialog.
	 */
	private static final int REQ_START_STANDALONE_PLAYER = 1;
	private static final int REQ_RESOLVE_SERVICE_MISSING = 2;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every instance shares the inflater set by the most recently constructed adapter.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoaderEx imageLoader;
	MenuItem refreshitem;
	private QuickAction quickAction;
	private static final int ID_wach = 1;
	private static final int ID_fav = 2;
	private static final int ID_offline = 3;
	private static final int ID_playfl = 4;
	private static final int ID_play = 5;
	/**
	 * ID_OK has no popup item; the item listener does nothing for it.
	 */
	private static final int ID_OK = 6;
	private static final int ID_share = 7;
	private AdabterCashing.AdabterCashingListen lt;
	/**
	 * Position of the row most recently bound by getView; it is used as the tag and passed to
	 * Operation.
	 */
	int pos;
	 boolean showin=false;
	 /**
	  * Set by SetData: true after a null batch, which stops ShowIndecator from appending the
	  * indicator row.
	  */
	 boolean LoadComplete=false;
	/**
	 * The map being bound by the current getView call.
	 */
	HashMap<String, String> row = new HashMap<String, String>();
	private HashMap<String, String> prev;
	boolean Loadview=false;
	private String type;
	RelativeLayout lastview=null;
	AsyncImageLoader asyncImageLoader;
	private FragmentManager fr;
	private int frame;
	/**
	 * d is kept as is, so Clear, SetData, ShowIndecator and LoadView change the caller's list.
	 * CreateQuicAction reads the activity's resources, so it must run after activity is assigned.
	 */
	public Adabtrinfo(Context con, Activity a, ArrayList<HashMap<String, String>> d, 
			int frame,
			String type,AdabterCashing.AdabterCashingListen lt) 
	{
		this.lt=lt;
		activity = a;
		data = d;
		this.type=type;
		this.frame=frame;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoaderEx(activity.getApplicationContext());
		CreateQuicAction();
	}
	
	/**
	 * Builds the popup once per adapter, with items in the order favourite, watch later, playlist,
	 * offline, floating, share.
	 */
	void CreateQuicAction()
	{
        ActionItem favItem	= new ActionItem(ID_fav, 
        		activity.getResources().getString(R.string.Add_to_Faveroits), 
        		activity.getResources().getDrawable(R.drawable.favoritebookmkar));
        ActionItem watchItem	= new ActionItem(ID_wach, 
        		activity.getResources().getString(R.string.Add_to_WatchLater), 
        		activity.getResources().getDrawable(R.drawable.flag));
        ActionItem offlineItem 	= new ActionItem(ID_offline, 
        		activity.getResources().getString(R.string.Add_to_Watch_Offline),
        		activity.getResources().getDrawable(R.drawable.downloadtray));
        ActionItem floatItem 	= new ActionItem(ID_playfl, 
        		activity.getResources().getString(R.string.Play_in_Floating),
        		activity.getResources().getDrawable(R.drawable.youtube_active));
        
        ActionItem playlist 	= new ActionItem(ID_play, 
        		activity.getResources().getString(R.string.Add_to_PlayList),
        		activity.getResources().getDrawable(R.drawable.bookmark));
        ActionItem share 	= new ActionItem(ID_share, 
        		activity.getResources().getString(R.string.Share),
        		activity.getResources().getDrawable(R.drawable.social_share));

    
        quickAction		= new QuickAction(activity, QuickAction.VERTICAL);
        
        quickAction.addActionItem(favItem);
        quickAction.addActionItem(watchItem);
        quickAction.addActionItem(playlist);
        quickAction.addActionItem(offlineItem);
        quickAction.addActionItem(floatItem);
        quickAction.addActionItem(share);

        // source.getData() returns the position the more button handed over before show, so every
        // branch acts on that row's "IdVedio".
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId != ID_OK) {
					if (actionId == ID_offline) {
						// Setting.mAdapter is created on the first offline request with this
						// adapter's lt and reused by later requests from any adapter.
						if(Setting.mAdapter!=null)
						{
							Setting.mAdapter.AddVedioCashing
							(data.get((Integer)source.getData()).get("IdVedio"),
							data.get((Integer)source.getData()).get("title"));
						}
						else 
						{
							Setting.mAdapter=new AdabterCashing(activity,lt);
							Setting.mAdapter.AddVedioCashing
							(data.get((Integer)source.getData()).get("IdVedio"),
							data.get((Integer)source.getData()).get("title"));
						}
					} 
					else if(actionId==ID_playfl)
					{
						// utls.getResluotion is called twice; its first element is passed as a
						// String and its second as an Integer.
						new PopPlayerManegar(activity,
								data.get(((Integer)source.getData())).get("IdVedio"),
								(String)utls.getResluotion(activity)[0],
								(Integer)utls.getResluotion(activity)[1],
								1);
					
					}
					else if(actionId==ID_play)
					{
						new Quickopration(activity, true,
								"PlayList",
								data.get((Integer)source.getData()).get("IdVedio"));
					}
					else if(actionId==ID_fav)
					{
						new Quickopration(activity, true,
								"Fav",
								data.get((Integer)source.getData()).get("IdVedio"));
					}
					else if(actionId==ID_wach)
					{
						new Quickopration(activity, true,
								"Watch",
								data.get((Integer)source.getData()).get("IdVedio"));
					}
					else if(actionId==ID_share)
					{
						showShareItemList2(data.get((Integer)source.getData()).get("IdVedio"));

						
					}
					
				}

			}

		});
        
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
			}
		});
	}
	
	 /**
	  * Sends the watch page address built from idv as plain text through a chooser titled
	  * "MSPlayer".
	  */
	 public void showShareItemList2(String idv) {
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="+idv);
			activity.startActivity(Intent.createChooser(sharingIntent, "MSPlayer"));
	}
	
	/**
	 * Must be called before addFragmentToStack, which begins its transaction on fr.
	 */
	public void SetfragmentManegar(FragmentManager fr)
	{
		this.fr=fr;
	}
	
	public void Setrefreshitem(MenuItem refreshitem) 
	{
		this.refreshitem=refreshitem;
	}
	
	
	
	
	/**
	 * Empties the shared list without calling notifyDataSetChanged, so the caller has to refresh
	 * the list.
	 */
	public void Clear() {
		data.clear(); 
	}
	/**
	 * Appends a batch after the rows already present; null means no more data. Example:
	 * SetData(null) sets LoadComplete true and adds nothing, while a three-map batch sets it false
	 * and adds three rows; both redraw the list.
	 */
	public void SetData(List<HashMap<String, String>> data1)
	{
		LoadComplete=true;
		if(data1!=null)
		{
			LoadComplete=false;
			for(HashMap<String, String> c:data1)
			{
				data.add(c);
			}
		
		}
		notifyDataSetChanged();
	}
	 
	 @Override
	 public int getCount() 
	 {	 
        return data.size();      
	 }
	 
	 @Override
	 public HashMap<String, String> getItem(int position) 
	 {		 
	     return data.get(position);    
	 }
	 
	 @Override
	 public long getItemId(int position) 
	 {   
	    return position;   
	 }
	 
	 
	 /**
	  * With showin true and loading not complete, appends a {"State": "Show"} map as the indicator
	  * row. Otherwise it removes the last entry, whatever it is, and only when more than one entry
	  * exists, so it expects the indicator to be last.
	  */
	 public void ShowIndecator(boolean showin)
	 {
		 if(showin&&!LoadComplete)
		 {
			 HashMap<String,String> h=new HashMap<String, String>();
			 h.put("State","Show");
			 data.add(h);
			 this.showin=true;
			 notifyDataSetChanged();
		 }
		 else 
		 {
			if(data.size()>1)
			{
			 data.remove(data.size()-1);
			 notifyDataSetChanged();
			}
		 }
		
	 }
	    
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) 
	 {
		   row=data.get(position);
		   View vi = convertView;
		   if (convertView == null)
	           vi = inflater.inflate(R.layout.vedio_info, parent,false);
		   
		   // An indicator map gets the plain ll layout with no bindings; every other map,
		   // including "First" ones from LoadView, is bound as a data row.
		   if(row.get("State")=="Show")
		   {
			   vi = inflater.inflate(R.layout.ll, null);
		   }
		   else 
		   {
			   showin=true;
			   
			   vi = inflater.inflate(R.layout.vedio_info, parent,false);
		       showin=false;
		        final TextView title = (TextView) vi
		        .findViewById(R.id.title); // title
			    TextView artist = (TextView) vi
			    .findViewById(R.id.artist); // artist name
			    TextView numviews = (TextView) vi
			    .findViewById(R.id.numviews);
			    TextView numvideo = (TextView) vi
			    .findViewById(R.id.numvideo);
			    TextView liketext = (TextView) vi
			    .findViewById(R.id.liketext);
			    TextView disliketext = (TextView) vi
			    .findViewById(R.id.disliketext);
			    TextView summry = (TextView) vi
			    .findViewById(R.id.summry);
			    TextView numsbcribe = (TextView) vi
			    .findViewById(R.id.numsbcribe);
			    
			    
			    
			    Button more=(Button) vi.findViewById(R.id.Img_clic);
			    final Button subcribbtn=(Button) vi.findViewById(R.id.subcribbtn);
			    
			    ImageView dislike=(ImageView) vi.findViewById(R.id.like);
			    ImageView imguser=(ImageView) vi.findViewById(R.id.imguser);
			    ImageView like=(ImageView) vi.findViewById(R.id.dislike);
			    // The subscribe click and its Operationsub update this row's own views.
			    final ProgressBar prog= (ProgressBar) vi.findViewById(R.id.progressBar1);
			    final ImageView imgc= (ImageView) vi.findViewById(R.id.Imgproc);
			    // The button keeps its row position as a tag, read when clicked, so Operationsub
			    // targets the row that was drawn.
			    subcribbtn.setTag(position);
			    subcribbtn.setOnClickListener(new View.OnClickListener() 
			    {
					@Override
					public void onClick(View arg0) {
						Operationsub op=new Operationsub((Integer)subcribbtn.getTag(),prog,imgc,subcribbtn);
						prog.setVisibility(View.VISIBLE);
						imgc.setVisibility(View.INVISIBLE);
						// Subcriber is one flag for the whole adapter, not per row. "S" subscribes
						// and "UnS" unsubscribes; the label changes once the request succeeded.
						if(!Subcriber)
						{
							op.execute("S");
						}
						else 
						{
							op.execute("UnS");
						}
					}
			    	
			    });
			    // Like, dislike and more all carry the same position tag, and each listener reads
			    // it back to find the row's "IdVedio".
			    pos=position;
			    more.setTag(pos);
			    like.setTag(pos);
			    dislike.setTag(pos);
			    more.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
							// Hands the row position to the popup before showing it, so its item
							// listener can read it back through getData.
							quickAction.SetData(v.getTag());           
							quickAction.show(v);
						
						
					}
				});
			    
			    
			    like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Quickopration(activity, true,
								"Like",
								data.get((Integer)v.getTag()).get("IdVedio"));
						
					}
				});
			    
			    dislike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Quickopration(activity, true,
								"UnLike",
								data.get((Integer)v.getTag()).get("IdVedio"));
						
					}
				});
			    
			    
			    title.setText(row.get("title"));
				  artist.setText("By " +row.get("author"));
				    numviews.setText("View : " +row.get("viewCount"));
				    disliketext.setText(row.get("numDislikes"));
				    liketext.setText(row.get("numLikes"));
				    summry.setText(row.get("description"));
				    // A null "userimg" means the user data is not stored yet; Operation fetches it
				    // and saves it in the row, so the next bind of this row takes the else branch.
				    if(row.get("userimg")==null)
				    {
				    	new Operation(imguser,numvideo,numsbcribe,row.get("userId"),pos);
				    }
				    else 
				    {
				    	  imageLoader.DisplayImage(row.get("userimg"), imguser);
						numsbcribe.setText("Video : " +row.get("totalUploadViews"));
						numvideo.setText("subcriber : " +row.get("subscriberCount"));
				    }
		   }
		   
		   return vi;
	 }

	/**
	 * Fades in over 1500 ms while sliding in from one own width to the left over 500 ms, both in
	 * one set that is started directly on panel.
	 */
	public static void setLayoutAnim_slidedownfromtop(View panel, Context ctx) {

		  AnimationSet set = new AnimationSet(true);

		  Animation animation = new AlphaAnimation(0.0f, 1.0f);
		  animation.setDuration(1500);
		  set.addAnimation(animation);

		  animation = new TranslateAnimation(
		      Animation.RELATIVE_TO_SELF, -1.0f,
		      Animation.RELATIVE_TO_SELF, 0.0f,
		      Animation.RELATIVE_TO_SELF, 0.0f,
		      Animation.RELATIVE_TO_SELF, 0.0f
		  );
		  animation.setDuration(500);
		  set.addAnimation(animation);

		  LayoutAnimationController controller = new LayoutAnimationController(
		          set, 0.25f);
		    panel.startAnimation(set);

		}
	
	/**
	 * True only when at least one activity can handle the intent.
	 */
	boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	

	/**
	 * Does nothing for a null intent; otherwise it starts the player for a result, or shows the
	 * service-missing dialog when no activity can take the intent.
	 */
	void Checkplayer(Intent intent )
	{
		if (intent != null) {
			if (canResolveIntent(intent)) {
				
				activity.startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
			} else {
				
				// Could not resolve the intent - must need to install or update the YouTube API service.
				YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(activity, REQ_RESOLVE_SERVICE_MISSING).show();
			}
		}
	}
	
	
	
	 

	/**
	 * Clears a same-size ARGB output, draws a rounded rectangle with a 12 pixel radius, then draws
	 * the source with SRC_IN, so source pixels survive only inside the rounded shape and the
	 * corners stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    final float roundPx = 12;

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);

	    return output;
	}
	
	/**
	 * A type of "SearchChanel" or "LoadRelateds" passes the "LoadRelateds" tag; any other type
	 * passes "LoadRelated". The new fragment for pos1's "Id" replaces the contents of frame with
	 * slide animations and is put on the back stack, so Back returns to this list.
	 */
	void addFragmentToStack(HashMap<String, String> pos1)
	{
		String tex="LoadRelated";
		if(type=="SearchChanel" || type=="LoadRelateds")
		{
			tex="LoadRelateds";
		}
		Fragment newFragment = ListYoutubeSearch
	            .newInstance("http://gdata.youtube.com/feeds/api/videos/"  + pos1.get("Id") + "/related?",
	            		tex,
	            		pos1,fr,
	            		"Related Vedio",frame);

	FragmentTransaction ft = fr.beginTransaction();

	// Add this transaction to the back stack

	ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
		    R.anim.fragment_slide_left_exit,R.anim.fragment_slide_right_enter,
		    R.anim.fragment_slide_right_exit);
	ft.replace(frame, newFragment);
	ft.addToBackStack(null);
	ft.commit();
	}
	
	  
		  /**
		   * One flag for the whole adapter, read by the subscribe click and flipped by
		   * Operationsub on success.
		   */
		  public boolean Subcriber =false;
	/**
	 * Appends a {"State": "First"} map and keeps pos1 in prev, without notifying the list; getView
	 * binds that map as an ordinary data row.
	 */
	public void LoadView(HashMap<String, String> pos1)
	{
		
		HashMap<String, String> pos=new HashMap<String, String>();
		pos.put("State", "First");
		data.add(pos);
		
		

		Loadview=true;
		prev=pos1;
	}



	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * The three matchers advance together, and each full pass replaces h, so the last complete
	 * triple wins. Example: two thumbnails but one subscriberCount gives one pass and the first
	 * triple; with no subscriberCount match the empty map is returned.
	 */
	HashMap<String, String> GetInformationUser(String Id)
	{
		String htm = utls.DownloadPage("https://gdata.youtube.com/feeds/api/users/" + Id);
		Pattern.compile("<yt:userId>(.+?)<");
		Matcher mat6= Pattern.compile("<media:thumbnail url='(.+?)'").matcher(htm);
		Matcher mat2= Pattern.compile("subscriberCount='(.+?)'").matcher(htm);
		Matcher mat3= Pattern.compile("totalUploadViews='(.+?)'").matcher(htm);
		HashMap<String, String> h=new HashMap<String, String>();
		while(mat6.find()&&mat2.find()&&mat3.find())
		{
			 h=new HashMap<String, String>();
			h.put("img", mat6.group(1).toString());
			h.put("subscriberCount", mat2.group(1).toString());
			h.put("totalUploadViews", mat3.group(1).toString());
		}

		return h;
	}

	
	
	/**
	 * Runs GetInformationUser on a background thread, then stores the result in the row and shows
	 * it in the row's views.
	 */
	private class Operation extends AsyncTask<String, Void, HashMap<String, String> > {

		private ImageView img;
		private int postion;
		private TextView txt;
		private TextView numsbcribe;
		private HashMap<String, String> row;
		
		Operation(ImageView img,TextView txt,TextView name,String uri, int position)
		{
			this.img=img;
			postion=position;
			// The row map itself, so a list cleared or reloaded meanwhile is not written to.
			row=data.get(position);
	    	execute(uri);
	    	this.txt=txt;
	    	numsbcribe=name;
		}	
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			return GetInformationUser(params[0]);
		}

		
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		/**
		 * With an empty result every get returns null, so "userimg" stays null and the next bind
		 * of the row fetches again.
		 */
		protected void onPostExecute(HashMap<String, String> uri) 
		{
			row.put("userimg", uri.get("img"));
			row.put("subscriberCount", uri.get("subscriberCount"));
			row.put("totalUploadViews", uri.get("totalUploadViews"));
			 imageLoader.DisplayImage(uri.get("img"), img);  
			 numsbcribe.setText("Video : " +row.get("totalUploadViews"));
				txt.setText("subcriber : " +row.get("subscriberCount"));
		}
		@Override
		protected void onPreExecute() {
		}
	}
	
	
	/**
	 * Subscribes or unsubscribes the row's user in the background, then updates the button, the
	 * progress bar and the check mark.
	 */
	private class Operationsub extends AsyncTask<String, Void, Boolean> {

		
		private int postion;
		private ProgressBar prog;
		private ImageView imgc;
		private Button subcribbtn;
		Operationsub(int position,ProgressBar prog,ImageView imgc,Button subcribbtn)
		{
			postion=position;
			this.prog=prog;
			this.imgc=imgc;
			this.subcribbtn=subcribbtn;
		}	
		@Override
		protected Boolean doInBackground(String... params) {
			// "S" subscribes with the row's "userId"; any other value unsubscribes with
			// "userIdUns", which a successful subscribe stores. Passing this adapter as the
			// listener lets OnFinshWork receive the new subscription id.
			if(params[0].equals("S"))
			{
				return utls.SubcribeChannelUser(activity,"","",data.get(postion).get("userId"),Adabtrinfo.this);
			}
			else 
			return utls.DeleteSubcribeChannel(activity, "", "", data.get(postion).get("userIdUns"), Adabtrinfo.this);
		}

		
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		protected void onPostExecute(Boolean msg) 
		{
			prog.setVisibility(View.INVISIBLE);
			if(msg)
			{
				if(!Subcriber)
				{
					imgc.setBackgroundResource(R.drawable.check);
					imgc.setVisibility(View.VISIBLE);
					subcribbtn.setText("Subcribed");
					Subcriber=true;
					// subscriptionId holds whatever OnFinshWork last received. It becomes the id
					// that the unsubscribe branch reads.
					if(data!=null)
					data.get(postion).put("userIdUns", subscriptionId);
				}
				else 
				{
					// A successful unsubscribe hides the check mark but leaves the button text
					// unchanged.
					imgc.setVisibility(View.INVISIBLE);
					Subcriber=false;
				}
			}
			else 
			{
				// A failed request leaves the row as it was: the check mark only while subscribed.
				imgc.setVisibility(Subcriber?View.VISIBLE:View.INVISIBLE);
				
			}
			
			
		}
		@Override
		protected void onPreExecute() {
			// Shows the progress bar, which the click handler has already made visible before
			// execute.
			prog.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	/**
	 * Last value passed to OnFinshWork, stored into the row as "userIdUns" after a successful
	 * subscribe.
	 */
	private String subscriptionId;
	@Override
	public void OnFinshWork(String msg, String data) {
		subscriptionId=data;
	}




}
