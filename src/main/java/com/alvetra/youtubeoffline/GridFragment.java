/*
 * Shows a paged grid of video entries from a gdata feed, fetched by a LoaderFaveroit through
 * LoaderManager. newInstance stores the url, type and fragment manager in fields; onCreateView
 * inflates the views; onActivityCreated restores saved type, url and title, then SetupVarible
 * builds the Adabtr and StartLoading resets paging and asks for the first 15 entries.
 * onLoadFinished hands each page to the adapter and moves the start index on; reaching the bottom
 * of the grid calls RestartLoading for the next page. onCreateView must run before
 * onActivityCreated, since setup uses grid. Tapping an entry opens PlayerManegarV.
 */
package com.alvetra.youtubeoffline;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<List<HashMap<String, String>>>,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,LoaderFaveroit.LoaderError, AdabterCashing.AdabterCashingListen
{

	/**
	 * 1-based start-index of the next page; after a first page of 15 rows it becomes 16.
	 */
	int st=1;
	
	/**
	 * The list the adapter is built on; StartLoading clears it for a new query.
	 */
	ArrayList<HashMap<String, String>> rowsList = new ArrayList<HashMap<String, String>>();
	
	private String url;
	private static final int REQ_START_STANDALONE_PLAYER = 1;
	private static final int REQ_RESOLVE_SERVICE_MISSING = 2;
	private String type;
	private ListView list;
	private Adabtr mAdapter;
	private GridView grid; 
	private String title1;
	/**
	 * True only after a page has arrived and paging may go on; onScroll needs it before asking for
	 * the next page, which keeps one request at a time.
	 */
	private boolean loading;
	private RelativeLayout result;
	private TextView textsearch;
	private FragmentManager fr;
	/**
	 * The query given to StartLoading, reused by RestartLoading for Search and SearchChanel pages.
	 */
	private String url_temp;
	private ProgressBar progressbar;
	private Button reload;
	private RelativeLayout reloadpakeg;
	/**
	 * Passed to Adabtr; -1 also stops onActivityCreated from taking type, url and title out of
	 * saved state.
	 */
	private int frame;
	/**
	 * Given to the adapter's LoadView for the related-video types.
	 */
	private HashMap<String, String> pos1;
	private LoadListener listen=null;
	
	public void SetLoadListener(LoadListener listen)
	{
		this.listen=listen;
	}
	
	public interface LoadListener
	{
		public void onFinsh(List<HashMap<String, String>> loadin);
	}
	
	/**
	 * Fields are set directly rather than through arguments, so after recreation only what
	 * onSaveInstanceState saves comes back; fr and pos1 do not.
	 */
	public static GridFragment newInstance(String url,String type,FragmentManager fr) 
	{
		GridFragment ft=new GridFragment();
		
		ft.url=url;
		ft.fr=fr;
		ft.type=type;
        return ft;
    }
	public static GridFragment newInstance(String url,String type,HashMap<String, String> posm,FragmentManager fr,String title,int bol) 
	{
		GridFragment ft=new GridFragment();
		
		ft.url=url;
		ft.fr=fr;
		ft.type=type;
		ft.pos1=posm;
		ft.title1=title;
		ft.frame=bol;
        return ft;
    }
	
	void SetupVarible()
	{
		mAdapter =new Adabtr(getActivity().getApplicationContext(),getActivity(), rowsList,frame,type,this);
		mAdapter.SetfragmentManegar(fr);
		setListAdapter(mAdapter);
		grid.setOnScrollListener(this);
		grid.setOnItemClickListener(this);
		grid.setCacheColorHint(0);
		SetChooser();
	}
	
	
	 private void setListAdapter(Adabtr adapter) 
	 {
		  grid.setAdapter(adapter);
	   }
	
	
	 void SetChooser()
	 { 
		 // Related types pass an empty query because StartLoading builds their URL from the url
		 // field; the other branches pass url.
		 if(type=="LoadRelated")
		 {
			 StartLoading("");
		 }
		 else if(type=="LoadRelateds")
		 {
			 StartLoading(""); 
		 }
		 else if(type=="Search")
		 {
			 StartLoading(url);
		 }
		 else if(type=="SearchChanel")
		 {
			 StartLoading(url);
		 }
		 else
		 {
			 StartLoading(url);
		 }
	 }
	 
	 void setListShown(boolean visable)
	    {
	       // true hides the progress bar because content is ready; false shows it.
	       progressbar.setVisibility(visable?View.INVISIBLE:View.VISIBLE);
	    }
	 
	 /**
	  * The parameter shadows the url field; only the related branch reads this.url.
	  */
	 void StartLoading(String url)
	 {
		 st=1;
		 Log.d("Name", url+" "+type);
		 loading=false;
		 mAdapter.imageLoader.clearCache();
		 rowsList.clear();
		 mAdapter.Clear();
		 url_temp=url;
		 setListShown(false);
		 Bundle bundle=new Bundle();
		 if(type.equals("Search"))
		 { 
			 // For query "cats" with st=1 this gives ...q=cats followed by title1, then
			 // &format=6&safeSearch=none&start-index=1&max-results=15&v=2.1.
			 bundle.putString("url", "http://gdata.youtube.com/feeds/api/videos?q="+URLEncoder.encode(url)+this.title1+"&format=6&safeSearch=none&start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 else if(type.equals("SearchChannels"))
		 {
			 bundle.putString("url", "http://gdata.youtube.com/feeds/api/videos?q="+URLEncoder.encode(url)+"&format=6&safeSearch=none&start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 else if(type.equals("SearchChanel"))
		 {
			 // start-index is appended straight after url, so url must already end in "?" or "&".
			 bundle.putString("url",url+"start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 else if(type.equals("LoadRelated")||type.equals("LoadRelateds"))
		 {
			 bundle.putString("url", this.url+"start-index="+st+"&max-results="+15+"&v=2.1");
			 mAdapter.LoadView(pos1);
		 }
		 else
		 {
			 bundle.putString("url", url+"start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 // initLoader reuses an existing loader 0 with its first arguments; next pages go through
		 // restartLoader in RestartLoading.
		 getLoaderManager().initLoader(0, bundle, this);
	 }
	 
	 /**
	  * Asks for the page at the current st without clearing rows, so results are added to what is
	  * shown. SearchChannels has no branch here and takes the else form built from url.
	  */
	 void RestartLoading()
	 {
		 Log.d("Name", url+" "+type);
		 loading=false;
		 Bundle bundle=new Bundle();
		 if(type.equals("Search"))
		 { 
			 bundle.putString("url", "http://gdata.youtube.com/feeds/api/videos?q="+URLEncoder.encode(url_temp)+this.title1+"&format=6&safeSearch=none&start-index="+st+"&max-results="+15+"&v=2.1");
			
		 }
		 else if(type.equals("SearchChanel"))
		 {
			 bundle.putString("url",url_temp+"start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 else if(type.equals("LoadRelated")||type.equals("LoadRelateds"))
		 {
			 bundle.putString("url", url+"start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 else
		 {
			 bundle.putString("url", url+"start-index="+st+"&max-results="+15+"&v=2.1");
		 }
		 getLoaderManager().restartLoader(0, bundle, this);
	 }
	 
	 public void refresh()
	 {
		 RestartLoading();
	 }
	 
	 @Override
	public void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 outState.putString("type", type); 
		 outState.putString("url", url);
		 outState.putString("title", title1);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// With frame -1, the values from newInstance are kept and saved state is ignored.
		if(savedInstanceState!=null&&frame!=-1)
		 {
			 type =savedInstanceState.getString("type");
			 url=savedInstanceState.getString("url");
			 title1=savedInstanceState.getString("title");
		 } 
		SetupVarible();
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View vi = inflater.inflate(R.layout.gridlist, null);
		grid=(GridView) vi.findViewById(R.id.gridView);
		textsearch=(TextView) vi.findViewById(R.id.liketext);
		progressbar=(ProgressBar) vi.findViewById(R.id.progressbar);
		reload=(Button) vi.findViewById(R.id.reload);
		reloadpakeg=(RelativeLayout) vi.findViewById(R.id.reloadpak);
		textsearch.setText(getResources().getString(R.string.No_Video_Result));
		result=(RelativeLayout) vi.findViewById(R.id.result);
		progressbar.setVisibility(View.INVISIBLE);
		reloadpakeg.setVisibility(View.INVISIBLE);
		result.setVisibility(View.INVISIBLE);
		// Retry hides the panel and asks again for the same page, since st only moves after a page
		// succeeds.
		reload.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				reloadpakeg.setVisibility(View.INVISIBLE);
				RestartLoading();
			}
			
		});
		return vi;
	}


	@Override  
	 public Loader<List<HashMap<String, String>>> onCreateLoader(int id, Bundle bundle) 
	 {
		 // Built from the bundle's "url" and the current type; this is passed as the LoaderError
		 // listener.
		 Loader<List<HashMap<String, String>>>Loader=new LoaderFaveroit(getActivity(),bundle.getString("url"),type,this);
		return Loader;
	 } 
	    
	    @Override
	    public void onLoadFinished(Loader<List<HashMap<String, String>>> Loader, List<HashMap<String, String>> data) {
	    	try {
	    		mAdapter.ShowIndecator(false);
	    		if(listen!=null)
	    			listen.onFinsh(data);
	    		mAdapter.SetData(data);
	    		setListShown(true);
	    		// Re-arms paging; reset just below when the page is empty.
	    		loading=true;
	    		// An empty page stops paging; the no-results panel appears only if the adapter has
	    		// no rows.
	    		if(data.size()==0)
		    	{
		    		loading=false;
		    		if(mAdapter.getCount()<1)
		    		{
		    			result.setVisibility(View.VISIBLE);
		    		}
		    		
		    	}
	    		else if(mAdapter.getCount()>0)
	    		{
	    			
	    			result.setVisibility(View.INVISIBLE);
	    		}
		    	
		    	// Moves past the rows received: st=1 plus 15 rows gives 16.
		    	st+=data.size();
				
			} catch (Exception e) {
				// Any exception here stops paging and shows the retry panel.
				Log.d("Error", e.toString());
				loading=false;
				OnErrors();
			}
	    	
	    }
	    

	    @Override
	    public void onLoaderReset(Loader<List<HashMap<String, String>>> arg0) {
	    }

	    boolean canResolveIntent(Intent intent) {
	        List<ResolveInfo> resolveInfo =
	                getActivity().getPackageManager().queryIntentActivities(intent, 0);
	        return resolveInfo != null && !resolveInfo.isEmpty();
	    }

	    

	    /**
	     * The player's result returns through onActivityResult with REQ_START_STANDALONE_PLAYER;
	     * without an activity for the intent, the YouTube API service-missing dialog is shown.
	     */
	    void Checkplayer(Intent intent)
	    {
	    	 if (canResolveIntent(intent)) {
		            startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
		        } else {
		            // Could not resolve the intent - must need to install or update the YouTube API service.
		            YouTubeInitializationResult.SERVICE_MISSING
		                    .getErrorDialog(getActivity(), REQ_RESOLVE_SERVICE_MISSING).show();
		        }
	    }
	 
	  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	       int totalItemCount) 
	  {
	      // Check if bottom has been reached
		 if ((firstVisibleItem+1 + visibleItemCount > totalItemCount)) 
	      {
	    	  // Fires when the last visible row reaches the end: first 10, visible 5, total 15
	    	  // gives 16 > 15. loading is cleared after the request so later scroll events don't
	    	  // send another until a page arrives.
	    	  if(loading)
	    	  {  
	    		  mAdapter.ShowIndecator(true);
	    		  RestartLoading();
	    		  loading=false;
	    	  }
	    	 
	      } 
	  }

	  
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        if (requestCode == REQ_START_STANDALONE_PLAYER) {
	            if (resultCode != getActivity().RESULT_OK) {
	                YouTubeInitializationResult errorReason =
	                        YouTubeStandalonePlayer.getReturnedInitializationResult(data);
	                // Only errors the user can fix get a dialog; others are dropped.
	                if (errorReason.isUserRecoverableError()) {
	                    errorReason.getErrorDialog(getActivity(), 0).show();
	                }
	            }
	        }
	    }
	  
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mAdapter.onLowMemory();
	}
	
	
	

	    @Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	    {
	    	Intent intent=new Intent(getActivity(),PlayerManegarV.class);
			 // Reads the entry keys IdVedio, title and userId as set by the loader's maps.
			 intent.putExtra("ID", mAdapter.getItem(position).get("IdVedio"));
			 intent.putExtra("title", mAdapter.getItem(position).get("title"));
			 intent.putExtra("IDU", mAdapter.getItem(position).get("userId"));
			 intent.putExtra("Type", "Normal");
			 startActivity(intent);
		}

		@Override
		public void OnError() 
		{
			
		}
		
		public void OnErrors()
		{
			progressbar.setVisibility(View.INVISIBLE);
			reloadpakeg.setVisibility(View.VISIBLE);
		}

		@Override
		public void OnChangeAdabter(CashingDataSource database, String text) 
		{
			if(MainActivity.buble!=null)
			{
				MainActivity.buble.setText(text);
			}
			
		}
	    
	    
}
