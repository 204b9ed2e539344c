/*
 * Scrapes a video's watch page for its stream URLs and builds YoutubeItem entries from them in a
 * background task. GenreteVedioUrls starts GenrateUrls, whose doInBackground runs
 * GenrateItemsLoop, which calls GenrateItems up to three times. Each pass downloads the page and
 * combines GetTitle, GetImageLocation and ExtractUrls. onPostExecute then returns the items and
 * the constructor's views through CashingListen, or reports the error.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashingVedio {
	public List<YoutubeItem> yo=new ArrayList<YoutubeItem>();// list Items
	
	/**
	 * OnStartExcetionLoop gets the task right after it starts, and OnStartGenrateLoop is called on
	 * the worker thread. OnPostExcetionLoop or OnErrorExcetionLoop ends each run on the UI thread.
	 */
	public interface CashingListen{
		
	 void OnFineshGenrate(List<YoutubeItem> yo);
	 void OnStartExcetionLoop(AsyncTask d);
	 void OnPostExcetionLoop(List<YoutubeItem> res,View v,ProgressBar p,TextView t,VideoCash vd,int idx2);
	 void OnSucssesGenrate(List<YoutubeItem> yo2);
	 void OnErrorExcetionLoop(AsyncTask d,VideoCash vd,String err);
	 void OnStartGenrateLoop();

	 
	
	}
	
	CashingListen listen;
	Utlz utl=new Utlz();
	Context active;
	String Vedio_Id;
	private TextView artist;
	private ProgressBar prog;
	private View listitem;
	private VideoCash vd;
	private AdabtrDownload adbter;
	private ArrayList<HashMap<String, Object>> data;
	Activity activ;
	private boolean first;
	CharSequence chr;
	public ProgressDialog dialog;
	

	
     /**
      * The views and vd are not used here; they are passed back unchanged through the listener.
      */
     CashingVedio(Context activity,String Vedio_id,View listitem,ProgressBar prog,TextView artist,VideoCash vd,CashingListen c){
    	     this.Vedio_Id=Vedio_id;
			 this.active=activity;
			 this.listitem=listitem;
			 this.vd=vd;
			 this.listen=c;
			 this.artist=artist;
			 this.prog=prog;
	         yo=new ArrayList<YoutubeItem>();
	         utl=new Utlz();
			
    }
	
   /**
    * Returns the text after the first start up to the next ends, or "" when start is absent.
    * Example: for "a=1&b=2" with "a=" and "&", st is 0+2=2 and en is 3, so the result is "1".
    */
   public String GetBwtTex(String input,String start,String ends){
		  
		long st=input.indexOf(start);
		if(st==-1)
			return "";
		
		st=st+start.length();
		 long en=input.indexOf(ends,(int) st);
         if(en==-1)
        	 return input.substring((int)st);
         
        return input.substring((int)st,(int)en);
		  
	  }
	public String GetImageLocation(String url){
		String type="%s";
		String tit=String.format("http://i3.ytimg.com/vi/"+type+"/default.jpg", GetId(url));
		return tit;
		
	 }
	/**
	 * For "...watch?v=abc" this returns "abc"; without "?v=", indexOf gives -1 and the text from
	 * index 2 is returned.
	 */
	public String GetId(String url){
		return url.substring(url.indexOf("?v=")+3);
	}
	
    /**
     * Returns the number after length_seconds= up to the next backslash. Without a match, group(1)
     * throws IllegalStateException, and a non-numeric value throws NumberFormatException.
     */
    public static long GetTime(String htm){
		Log.d("Time","Start");
		Pattern htmtag = null;
		String ht=null;
        try{ ht="length_seconds=(.+?)\\\\";
		     htmtag =Pattern.compile(ht); }
        catch(Exception x){
        	  Log.d("Time",x.getMessage().toString());
        }
        
		Matcher mat = htmtag.matcher(htm);
		
		mat.find();
		String src=mat.group(1).toString();
		long x=Long.valueOf(src);
		Log.d("Time",x+"");
		return x;
	}
    
    
    
   /**
    * Page text of 'IS_WIDESCREEN': true, followed by a newline captures "true,", which also counts
    * as true; any other value gives false.
    */
   public static Boolean IsWideScreen(String html){
	   String ht="'IS_WIDESCREEN':\\s+(.+?)\\s+";
	   Pattern	 htmtag = Pattern.compile(ht);
		Matcher mat = htmtag.matcher(html);
		mat.find();
		String match=mat.group(1).toString().toLowerCase().trim();
		if(match.equals("true")||match.equals("true,"))
			return true;
		
		return false;
	
	}
    /**
     * Returns one download URL per entry of the url_encoded_fmt_stream_map value, adding its sig
     * as a signature parameter when one is present.
     */
    public List<String> ExtractUrls(String htm){
	    
		String ht="\"url_encoded_fmt_stream_map\":\\s+\"(.+?)&";
		Pattern	 htmtag = Pattern.compile(ht);
		List<String> li=null;
		try {

		Matcher mat = htmtag.matcher(htm);
		mat.find();
		String src=mat.group(1).toString();
		src=URLDecoder.decode(src);
		// Example: for "url=A,url=B", first is "url=". split reads first as a regular expression
		// and gives "", "A," and "B". Re-prefixing then makes "url=", "url=A," and "url=B".
		String first=src.substring(0,(src.indexOf("=")+1));
		String []matches=src.split(first);
        for(int i=0;i<matches.length;i++)
        matches[i]=first+matches[i];
		
		
		li=new ArrayList<String>();
		for(int k=0;k<matches.length;k++){
			String match=matches[k];
			if(!match.contains("url="))continue;
			// The end marker is a backslash followed by u0026, the escaped ampersand in page text.
			// ",url" and a quote followed by a comma are the fallbacks, and trailing commas, dots
			// and quotes are stripped afterwards, so "url=A," yields "A".
			String url=GetBwtTex(match,"url=","\\u0026");
			if(url=="")
				url=GetBwtTex(match,"url=",",url");
			if(url=="")
				url=GetBwtTex(match,"url=","\",");	
			String sig=GetBwtTex(match,"sig=","\\u0026");
			if(sig=="")
				sig=GetBwtTex(match,"sig=",",sig");
			if(sig=="")
				sig=GetBwtTex(match,"sig=","\",");	
			while(url.endsWith(",")||url.endsWith(".")||url.endsWith("\""))
				 url=url.substring(0,url.length()-1);
			while(sig.endsWith(",")||sig.endsWith(".")||sig.endsWith("\""))
			     sig=sig.substring(0,sig.length()-1);
			 
			if(url==null||url=="")continue;
					
			if(sig.length()>0)
				 url+="&signature="+sig;
		
		li.add(url);
		
		}
		
		} catch (Exception e) {
			// Any exception ends the scan. li comes back null if the exception happened before the
			// list was made, otherwise with the URLs gathered so far.
			e.printStackTrace();
		}
		
		return li;

	}//end fun

	
	
	/**
	 * Example: "A&quot;B&quot;: C+D" becomes "A'B'- C D".
	 */
	public String FormatTitle(String title){
		title=title.replace("\\", "");
		title=title.replace("&#39;", "'");
		title=title.replace("&quot;", "'");
		title=title.replace("&lt;", "(");
		title=title.replace("&gt;", ")");
		title=title.replace("+", " ");
		title=title.replace(":", "-");
		return title;
	}
	
	
	public String GetTitle(String htm){
		Log.d("Title","Start");
		String tit=GetBwtTex(htm, "\"title\" content=\"", "\"");
		Log.d("Title"," Title :"+tit);
		return FormatTitle(tit);
		
		
	}

   /**
    * Starts the task on the watch page for Vedio_Id and hands the running task to
    * OnStartExcetionLoop.
    */
   public void GenreteVedioUrls(){
	 
	GenrateUrls d=new GenrateUrls(active);
	d.execute("http://www.youtube.com/watch?v="+Vedio_Id);
	listen.OnStartExcetionLoop(d);
    }
	
	
	
	// retries until the page yields a usable mp4/3gp list or three passes are spent
	public List<YoutubeItem> GenrateItemsLoop(String url,GenrateUrls t){
		List<YoutubeItem> res=null;
		listen.OnStartGenrateLoop();
	  // Each pass downloads the page again, three passes at most; without a result the listener
	  // gets the error.
	  for(int pass=0;res==null&&pass<3;pass++)
		  res=GenrateItems(url);
	
	   chr="Waiting to Show ...";
	   return res;
	}
	
	public List<YoutubeItem> GenrateItems(String url){
		yo=new ArrayList<YoutubeItem>();
		boolean mp4=false;
		   String htm=utl.DownloadPage(url); 
	       Log.d("urls",  "Load Page Url :"+url);
		    String VedioTitle=GetTitle(htm);
			String VedioImage=GetImageLocation(url);
			
		   Log.d("urls",  "Load Page Url :OK ");
		   chr="Load Information ....";
		   List<String> li=ExtractUrls(htm);
		   // li is null when ExtractUrls failed early. li.size() then throws, doInBackground
		   // catches it, and no further pass is made.
		   for(int h=0;h<li.size();h++){
				String m=li.get(h);
				YoutubeItem y=new YoutubeItem();
				y.VedioImage=VedioImage;
				y.VedioTitle=VedioTitle;
				y.DownloadUrl=m;
				Log.d("Loaded",  "Load Loop Timr");
				y.VedioSize=0;
				if(first){
					y.VedioSize=utl.getsize(y.DownloadUrl);
					if(y.VedioSize==0)continue;
					first=false;
					}
				Log.d("Size",  "Load Loop Size");
				boolean ok=y.getQuality();
				
				if(ok){
					if(y.Extention=="mp4"||y.Extention=="3gp")
					mp4=true;
					yo.add(y);}
			}
		
		
		// A pass counts only when some kept item is mp4 or 3gp; returning null sends
		// GenrateItemsLoop on to its next pass.
		if(yo.size()>0&&mp4){
			chr="Load (Size,Quality)";
			return yo;
		 
		 }
	 return null;
	}//End Function
	

	private class GenrateUrls extends AsyncTask<String,Long,List<YoutubeItem>> {
		Context act=null;
		private String err;
		GenrateUrls(Context active){
			 act=active;
		 }
	  
		
		@Override  
        protected List<YoutubeItem> doInBackground(String...url) {  
			Log.d("Name", "Download...."+url[0]);
			List<YoutubeItem> r=null;
			try{
			  r=GenrateItemsLoop(url[0],this);
			}catch(Exception x){
				Log.d("Error",x.toString());
				err=x.toString();
				r=null;
			}
			 return r;
			
            }  

		@Override
		protected void onPostExecute(List<YoutubeItem> result) {
		// A null result comes from three passes without a usable list, with err still null, or
		// from a caught exception.
		if(result!=null)
		listen.OnPostExcetionLoop(result,listitem, prog, artist,vd, getValidUrl(result));
		else
		listen.OnErrorExcetionLoop(this, vd,err);	
	    }
	
		
		/**
		 * Returns the index of the last mp4 item, else the last 3gp item, else -1. Example: for
		 * 3gp, mp4, webm, mp4, getn ends at 0 and mpf at 3, so 3 is returned.
		 */
		int getValidUrl(List<YoutubeItem> gr){
			int mpf=-1;
			int getn=-1;
			for(int i=0;i<gr.size();i++){
				 
					if(gr.get(i).Extention=="mp4")
						mpf=i;
			         if(gr.get(i).Extention=="3gp")
			        	 getn=i;
					}
			    	if(mpf>-1)
			    		return mpf;
			    	
			    	return getn;
			}
		
		
		@Override
		protected void onPreExecute() {
			Log.d("Names", "Started");
		}
		
		
		@Override
		protected void onProgressUpdate(Long... values) {
		}
		public void doProgress(Long value){
			publishProgress(value);
		}

	}

}
