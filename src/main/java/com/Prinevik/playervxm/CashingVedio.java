/*
 * Scrapes a video watch page in the background and reports the available stream items through
 * CashingListen callbacks. GenreteVedioUrls starts a GenrateUrls task, whose doInBackground runs
 * GenrateItemsLoop, which repeats GenrateItems until it gets a list or cancel is set. GenrateItems
 * downloads the page and reads the title, thumbnail, length and stream URLs. It publishes one
 * preferred item as progress, then returns every item whose quality parses. onPostExecute hands
 * that list and the index picked by getValidUrl to the listener, or reports an error. Cancel
 * relies on d, so GenreteVedioUrls must run first.
 */
package com.Prinevik.playervxm;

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
	/**
	 * OnStartGenrateLoop is called on the background thread, OnGetValidExtention and
	 * OnPostExcetionLoop on the UI thread, and OnErrorExcetionLoop can come from either thread.
	 */
	public interface CashingListen {
		public void OnStartExcetionLoop(AsyncTask task);
		public void OnGetValidExtention(YoutubeItem item);
		public void OnPostExcetionLoop(List<YoutubeItem> list,int position);
		public void OnErrorExcetionLoop(AsyncTask s ,String err);

		public void OnStartGenrateLoop();

		public void OnSucssesGenrate(List<YoutubeItem> gr);
	}

	/**
	 * Replaced with a fresh list at the start of every GenrateItems attempt, so it holds only the
	 * latest attempt's items.
	 */
	public List<YoutubeItem> yo = new ArrayList<YoutubeItem>();

	Utlz utl = new Utlz();

	String Vedio_Id;
	Context active;
	/**
	 * extreq and hight are compared with each item's Extention and hight_vedio to choose the item
	 * that is published first.
	 */
	private String extreq;
	private int hight;
	CashingListen listen;

	CashingVedio(Context active, String Vedio_Id, String extreq, int hight,
			CashingListen c) {
		this.Vedio_Id = Vedio_Id;
		this.active = active;
		this.hight = hight;
		this.extreq = extreq;
		this.listen = c;
		yo = new ArrayList<YoutubeItem>();
		utl = new Utlz();
	}

	/**
	 * Returns the text after the first strstart up to the next strend, or the whole rest if strend
	 * is absent, or "" if strstart is absent; e.g. "a=1&b=2" with "a=" and "&" gives "1", and with
	 * "a=" and "#" gives "1&b=2".
	 */
	public String GetBwtTex(String txt, String strstart, String strend) {
		String res = null, title = null;
		long st = txt.indexOf(strstart);
		if (st == -1) {
			return "";
		} else {
			title = txt.substring((int) (st + strstart.length()));
			long en = title.indexOf(strend);
			if (en == -1) {
				res = title;
			} else {
				res = title.substring(0, (int) en);
			}
			return res;
		}

	}

	public String GetImageLocation(String url) {
		String tit = String.format("http://i3.ytimg.com/vi/%s/default.jpg",
				GetId(url));
		return tit;
	}

	/**
	 * Everything after the first "?v=" is taken, so "…/watch?v=abc" gives "abc"; with no "?v=" the
	 * index is -1 and the result starts at index 2.
	 */
	public String GetId(String url) {
		int kii = url.indexOf("?v=");
		return url.substring(kii + 3);
	}

	/**
	 * Reads the number after "length_seconds": up to the next comma, e.g. "length_seconds": 215,
	 * gives 215; no match or an unparsable value returns 0.
	 */
	public long GetTime(String htm) {
		Log.d("Time", "Start");
		Pattern htmtag = null;
		try {
			htmtag = Pattern.compile("\\\"length_seconds\\\": (.+?),");
		} catch (Exception e) {
			Log.d("Time", e.getMessage().toString());
		}
		Matcher mat = htmtag.matcher(htm);
		long src = 0;
		if (mat.find()) {
			try {
				src = Long.parseLong(mat.group(1).toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Log.d("Time", "mathch" + mat.group(1).toString());
		}

		Log.d("Time", "" + src);

		return src;
	}

	/**
	 * The token after 'IS_WIDESCREEN': up to whitespace is lowercased, so "true" or "true," gives
	 * true; with no match, group throws IllegalStateException.
	 */
	public static Boolean IsWideScreen(String html) {
		String res = null;
		Pattern htmtag = Pattern.compile("'IS_WIDESCREEN':\\s+(.+?)\\s+");
		Matcher mat = htmtag.matcher(html);
		mat.find();
		res = mat.group(1).toString();
		res = res.toLowerCase().trim();
		if (res.equals("true") || res.equals("true,")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The lazy capture stops at the first '&' after the stream-map key; the value is URL-decoded
	 * and split into entries. A url and a sig are taken from each entry that holds "url=", and the
	 * sig is appended as &signature=. On any exception, task d is cancelled and a "Netowrk" error
	 * is reported.
	 */
	public List<String> ExtractUrls(String htm) {
		List<String> li = null;
		try {
			Pattern htmtag= Pattern.compile("\"url_encoded_fmt_stream_map\":\\s+\"(.+?)&");		
			
			Matcher mat = htmtag.matcher(htm);
			mat.find();
			String src = mat.group(1).toString();			
			
			src= URLDecoder.decode(src);
			
			// Split the stream map on its first key and put that key back on every entry
			String first = src.substring(0, src.indexOf("=") + 1);
			
			// split treats first as a regex and removes it from each piece, so the loop below adds
			// it back.
			String[] matches =  src.split(first);

			li = new ArrayList<String>();
			for (int i = 0; i < matches.length; i++) {
				matches[i] = first + matches[i];
			}

			for (int i = 0; i < matches.length; i++) {
				String match = matches[i];
				if (match.contains("url=")) {
					String url = GetBwtTex(match, "url=", "\\u0026");
					if (url == "") {
						url = GetBwtTex(match, "url=", ",url");
					}
					if (url == "") {
						url = GetBwtTex(match, "url=", "\",");
					}
					String sig = GetBwtTex(match, "sig=", "\\u0026");
					if (sig == "") {
						sig = GetBwtTex(match, "sig=", ",sig");
					}
					if (sig == "") {
						sig = GetBwtTex(match, "sig=", "\",");
					}

					// Trailing commas, periods and quotes left by the end markers are stripped one
					// character at a time.
					while (url.endsWith(",") || url.endsWith(".")
							|| url.endsWith("\"")) {
						url = url.substring(0, url.length() - 1);
					}
					while (sig.endsWith(",") || sig.endsWith(".")
							|| sig.endsWith("\"")) {
						sig = sig.substring(0, sig.length() - 1);
					}
					if (url != null && url != "") {
						if (sig.length() > 0) {
							url += "&signature=" + sig;
						}
						li.add(url);
					}
				}
			}
			return li;
		} catch (Exception e) {		
				e.printStackTrace();
				d.cancel(true);
				listen.OnErrorExcetionLoop(d, "Netowrk");
			
		}
		
		return li;
	}

	/**
	 * Example: "a:b+c &lt;x&gt;" becomes "a-b c (x)".
	 */
	public String FormatTitle(String title) {
		String delimiter = "\\";
		title = title.replace(delimiter, "");
		title = title.replace("&#39;", "'");
		title = title.replace("&quot;", "'");
		title = title.replace("&lt;", "(");
		title = title.replace("&gt;", ")");
		title = title.replace("+", " ");
		title = title.replace(":", "-");
		return title;
	}

	/**
	 * Reads the title from the first "title" content=" attribute up to its closing quote.
	 */
	public String GetTitle(String htm) {
		Log.d("Title", "Start");
		String tit = GetBwtTex(htm, "\"title\" content=\"", "\"");
		Log.d("Title", " Title :" + tit);
		tit = FormatTitle(tit);
		return tit;
	}

	/**
	 * Status text set as the stages progress.
	 */
	CharSequence chr ;
	/**
	 * Each retry downloads the page again; the loop continues while GenrateItems returns null and
	 * cancel is false.
	 */
	public List<YoutubeItem> GenrateItemsLoop(String url, GenrateUrls t) {
		List<YoutubeItem> gr =null;
		listen.OnStartGenrateLoop();
		while(gr ==null && !cancel){
			
			gr = GenrateItems(url);
		}
		chr = "Waiting to Show ...";
		return gr;
	}
	public List<YoutubeItem> GenrateItems(String url) {
		
		yo = new ArrayList<YoutubeItem>();
		String htm;		
		htm = utl.DownloadPage(url);

		Log.d("urls", "Load Page Url :" + url);

		String VedioTitle1;
		String VedioImage1;
		// Kept when GetTime or the time formatting throws.
		String time = "0:0";

		VedioTitle1 = GetTitle(htm);
		VedioImage1 = GetImageLocation(url);
		Log.d("urls", htm);

		try {
			time = utls.getTimeFormat(GetTime(htm));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		chr = "Load Information ....";	
		
		List<String> li = ExtractUrls(htm);

		boolean sucsses = false;
		
		YoutubeItem reqq = null;
		YoutubeItem req = null;
		// The loop does not stop on a match, so the last item matching both extreq and hight is
		// chosen.
		for (int h = 0; h < li.size(); h++) {
			String m = li.get(h);
			req = new YoutubeItem();
			req.VedioImage = VedioImage1;
			req.VedioTitle = VedioTitle1;
			req.DownloadUrl = m;
			req.VedioLeantgh = time;

			if (req.getQuality()) {
				Log.d("req", req.hight_vedio + "");
				Log.d("reqq", hight + "");
				Log.d("reqq", extreq + "");
				Log.d("reqq", req.Extention + "");

				if (req.Extention.equals(extreq)
						&& req.hight_vedio == hight) {
					Log.d("reqq", req.Extention);
					long l = req.VedioSize;
					sucsses = true;
					reqq = req;
					Log.d("reqq", req.Extention);
				}

			}

		}

		// Fallback ignores height and takes the last mp4 item.
		if (!sucsses) {
			for (int h = 0; h < li.size(); h++) {
				String m = li.get(h);
				
				 req = new YoutubeItem();
				req.VedioImage = VedioImage1;
				req.VedioTitle = VedioTitle1;
				req.DownloadUrl = m;
				if (req.getQuality()) {
					if ("mp4".equals(req.Extention)) {
						Log.d("req", "Load Loop Timr");
						long l = req.VedioSize;
						sucsses = true;
						reqq = req;
					}
				}
			}
		}
		// The chosen item reaches OnGetValidExtention through doProgress; returning null here
		// makes GenrateItemsLoop retry.
		if (sucsses) {
			
			d.doProgress(reqq);
		}else{
			return null;
		}
		// Third pass: the returned list holds every item whose getQuality is true, and it is
		// returned only if mp4 has been set.
		boolean mp4 = false;
		for (int i = 0; i < li.size(); i++) {
			String m = li.get(i);
			YoutubeItem y = new YoutubeItem();
			y.VedioImage = VedioImage1;
			y.VedioTitle = VedioTitle1;
			y.DownloadUrl = m;
			Log.d("Urlss", m + "&title=" + VedioTitle1);
			Log.d("Loaded", "Load Loop Timr");
			y.VedioSize = 0;
			long l = y.VedioSize;
			Log.d("Size", "Load Loop Size");
			if (y.getQuality()) {
				if (y.Extention == "mp4" || y.Extention =="3gp") {
						mp4 = true;
					}
				yo.add(y);
			}

		}

		if (yo.size() > 0 && mp4 ) {
			chr = "Load (Size,Quality)";
			return yo;
		}
		

		return null;
	}

	/**
	 * The running task: set by GenreteVedioUrls and used by Cancel, ExtractUrls and GenrateItems.
	 */
	GenrateUrls d ;

	/**
	 * The flag stops the retry loop and suppresses later progress callbacks.
	 */
	public void Cancel() {
		cancel = true;
		d.cancel(true);
	}

	/**
	 * The listener gets the task only after execute has started it.
	 */
	public void GenreteVedioUrls() {		
		d = new GenrateUrls(active);
		d.execute("http://www.youtube.com/watch?v=" + Vedio_Id);
		listen.OnStartExcetionLoop(d);
	}

	private boolean cancel;
	public ProgressDialog dialog;
	private View listitem;
	private TextView artist;
	private ProgressBar prog;

	private ArrayList<HashMap<String, Object>> data;
	Activity activ;

	private class GenrateUrls extends
			AsyncTask<String, YoutubeItem, List<YoutubeItem>> {
		private String err;
		Context act = null;

		GenrateUrls(Context active) {
			act = active;

		}

		/**
		 * An exception is stored in err and gives a null result; a loop ended by cancel also
		 * returns null, with err still null.
		 */
		@Override
		protected List<YoutubeItem> doInBackground(String... url) {
			Log.d("Name", "Download...." + url[0]);
			List<YoutubeItem> res = null;
			try {
				res = GenrateItemsLoop(url[0], GenrateUrls.this);
			} catch (Exception ex) {
				Log.d("Error", ex.toString());

				err = ex.toString();
			}

			return res;
		}

		@Override
		protected void onPostExecute(List<YoutubeItem> result) {
			if (result != null) {
				listen.OnPostExcetionLoop(result,getValidUrl(result));
				

			} else {				
			listen.OnErrorExcetionLoop(GenrateUrls.this, err);
			}
		}


		/**
		 * Example: extensions [3gp, mp4, webm, mp4] give ml=3 and mw=0, so 3 is returned; -1 means
		 * neither type was found.
		 */
		int getValidUrl( List<YoutubeItem> gr ){
			int resVal= -1;

			int ml=-1,mw=-1;
			
			

			for (int i = 0; i < gr.size(); i++) {
				if (gr.get(i).Extention == "mp4" ) {
					ml = i;
				}
				if (gr.get(i).Extention=="3gp"){
					mw = i;
				}
			}

			// prefer the last mp4 entry, otherwise the last 3gp entry
			if(ml>-1 ){
				resVal = ml;
			}else{
				resVal=mw;
			}

			return resVal;
		}

		@Override
		protected void onPreExecute() {
			Log.d("Names", "Started");
		}

		@Override
		protected void onProgressUpdate(YoutubeItem... values) {
			if (cancel) {
				return;
			}
			listen.OnGetValidExtention(values[0]);

		}

		/**
		 * Lets the outer class call the protected publishProgress from the background thread.
		 */
		public void doProgress(YoutubeItem value) {
			publishProgress(value);
		}
		
	
	}

}
