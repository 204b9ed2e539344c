/*
 * Keeps a list of cached video downloads in step with a CashingDataSource database and drives the
 * downloads behind it. The constructor opens the database and loads every row into data.
 * AddVedioCashing stores a row and has CashingVedio generate URLs; its OnPostExcetionLoop callback
 * picks one, measures the size and starts a Cashingdown. AddUrlCashing skips URL generation and
 * starts the download at once. Cashingdown callbacks write the "total;downloaded" string and the
 * state to both the database and data, while helper maps row ids to running tasks so pause and
 * delete can cancel them; getView draws each row from its state string.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Prinevik.MSPlayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This one object serves as listener for URL generation, for download tasks and for the row
 * buttons, so every path ends by updating the same data list.
 */
public class AdabterCashing extends BaseAdapter implements
		CashingVedio.CashingListen, Cashingdown.CashingdownListen, View.OnClickListener {

	/** The activity. */
	private Activity activity;
	
	/** The data. */
	private ArrayList<VideoCash> data;
	/** The inflater. */
	private static LayoutInflater inflater = null;

	public ImageLoadervedio imageLoader;

	/** The notify mgr. */
	private NotificationManager notifyMgr;

	/** The notification. */
	private Notification notification;

	/** The database. */
	CashingDataSource database;

	/** The helper. */
	public HashMap<Integer, Object> helper = new HashMap<Integer, Object>();

	MemoryCache memoryCache=new MemoryCache();
	
	/**
	 * Set through SetList; OnUpdateProgress reads its visible range, and any exception there is
	 * caught.
	 */
	private ListView list;
	
	private AdabterCashingListen lt;
	
	/**
	 * The empty list is replaced by the database rows as soon as the database is opened.
	 */
	public AdabterCashing(Activity activity,AdabterCashingListen lt) {
		this.activity = activity;
		ArrayList<VideoCash> d=new ArrayList<VideoCash>(); 
		this.lt=lt;
		data = d;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.database = new CashingDataSource(activity
				.getApplicationContext());

		database.open();
		data = database.getAllVedio();

		imageLoader = new ImageLoadervedio(this.activity.getApplicationContext());

	}
	public void SetList(ListView list)
	{
		this.list=list;
	}
	
	/**
	 * Set to true by onClick and by visible progress updates and never set back to false here;
	 * while false, getView shows unfinished rows as Paused.
	 */
	boolean first=false;
	
	/**
	 * Posts under id 3, the same id the completion notice uses, so the two replace each other; the
	 * badge number is the database's count of incomplete rows, and a tap opens playertube.
	 */
	void StartNotifiction(String Name) {
		notifyMgr = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifyObj = new Notification(R.drawable.download,
				"Cahing", System.currentTimeMillis());

		PendingIntent i = PendingIntent.getActivity(activity, 0, new Intent(activity,playertube.class),
				0);
		notifyObj.setLatestEventInfo(activity, "Cashing Started", Name
				+ " Started Cashing", i);
		notifyObj.number = database.getCountIncomplete();
		notifyObj.defaults |= Notification.DEFAULT_SOUND;
		notifyObj.flags |= Notification.FLAG_AUTO_CANCEL;
		notifyMgr.notify(3, notifyObj);	
		
	
	}
	/**
	 * Uses a local manager, so the notifyMgr field read by clearnoty is only set by
	 * StartNotifiction; cancelAll right after notify removes this app's notifications, this one
	 * included.
	 */
	void StartNotifictionComplete(String Name) {
		try
		{
		NotificationManager notifyMgr = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifyObj = new Notification(R.drawable.download,
				"Comlete Cashing", System.currentTimeMillis());

		PendingIntent i = PendingIntent.getActivity(activity, 0, new Intent(),
				0);
		notifyObj.setLatestEventInfo(activity, "Cashing Comlete", Name
				+ " Complete Cashing" + "\n"
				+ "Click here to see the Cash Manager", i);
		notifyObj.number = database.getCountIncomplete();
		notifyObj.defaults |= Notification.DEFAULT_SOUND;
		notifyObj.flags |= Notification.FLAG_AUTO_CANCEL;
		notifyMgr.notify(3, notifyObj);
	
	 notifyMgr.cancelAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}
	/**
	 * Receives the database and the incomplete count as text padded to two digits.
	 */
	public interface AdabterCashingListen
	{
		public void OnChangeAdabter(CashingDataSource da,String Text);
	}
	/**
	 * @param pos
	 *            position Vedio
	 */
	public void DeleteVedio(int pos) {
		// A running task is cancelled first so it stops writing to the file that is about to be
		// deleted.
		VideoCash vd = data.get(pos);
		if ("Playing".equals(vd.getState())) {
			Cashingdown c = (Cashingdown) helper.get((int) vd.getId());
			if (c != null)
				c.cancel(true);
		}
		// The file lives under external storage at Setting.PathSaveDir followed by the row's
		// stored path.
		File file = new File(Environment.getExternalStorageDirectory(),
				Setting.PathSaveDir + vd.getPath());
		file.delete();
		database.deleteVedio(vd);
		// Reloading shifts the rows after pos up by one; getView refreshes each row's pos when it
		// is drawn.
		data = database.getAllVedio();
		try
		{
			// A count below ten gets a leading zero: 7 becomes "07", while 12 stays "12".
			lt.OnChangeAdabter(database, ((database.getCountIncomplete()<10)?"0":"")+String.valueOf(database.getCountIncomplete()));}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * @param Name
	 *            Name Vedio
	 * @param IdVedio
	 *            id vedio
	 */
	public void AddVedioCashing(String IdVedio, String Name) {
		// The row starts with the name's hash code as its path, an empty URL and data "0;0"; the
		// code after this assumes the new row is the last one returned by getAllVedio.
		database.createVideoCash(Name, String.valueOf(Name.hashCode()), "",
				"Playing", IdVedio, "0;0");
		data = database.getAllVedio();
		// The stored index lets later callbacks find this row in data through getpos.
		data.get(data.size() - 1).setpos(data.size() - 1);
		VideoCash vedio = data.get(data.size() - 1);
		vedio.setState("Playing");

		database.UpdateVedio(vedio);
		// This adapter is passed as listener, so the generated URLs come back through its
		// CashingListen callbacks.
		CashingVedio v = new CashingVedio(activity, vedio.getVideoId(), null,
				null, null, vedio, this);
		v.GenreteVedioUrls();
		if (Setting.Show) {
			notifyDataSetChanged();
		}
	}

	/**
	 * @param urlVedio
	 *            Url item
	 * @param IdVedio
	 *            id vedio
	 */
	public void AddUrlCashing(YoutubeItem urlVedio, String IdVedio) {

		// Same row setup as AddVedioCashing, but the download URL is already known, so the
		// download starts here.
		database.createVideoCash(urlVedio.Title,
				String.valueOf(urlVedio.Title.hashCode()), "", "Playing",
				IdVedio, "0;0");
		data = database.getAllVedio();
		data.get(data.size() - 1).setpos(data.size() - 1);

		VideoCash vd = data.get(data.size() - 1);
		vd.setState("Playing");
		database.UpdateVedio(vd);

		try {
			vd.setUrl(urlVedio.DownloadUrl);
			data.get(vd.getpos()).setUrl(vd.getUrl());

			Utlz u = new Utlz();
			// The size comes from Utlz.getsize and is stored as "size;0" until progress arrives.
			urlVedio.VedioSize = u.getsize(vd.getUrl());
			vd.setData(setdata(urlVedio.VedioSize, 0));

			vd.setState("Playing");
			database.UpdateVedio(vd);

			data.get(vd.getpos()).setData(vd.getData());
			data.get(vd.getpos()).setState(vd.getState());

			// The task writes to the row's path and reports through OnStartDownload,
			// OnUpdateProgress and OnFineshDownload.
			Cashingdown c = new Cashingdown(activity, urlVedio.DownloadUrl,
					vd.getPath(), vd, this);
			c.Start();

			if (Setting.Show) {
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the row; callers that need the VideoCash use getvedio.
	 */
	public Object getItem(int position) {
		return position;
	}

	public VideoCash getvedio(int position)
	{
		return data.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Splits a row's data string "total;downloaded": "5000;1200" gives size 5000 and downloaded
	 * 1200; a string without ';' makes data[1] throw.
	 */
	class datafile {
		public datafile(String _data) {
			data=_data.split(";");
			totalsize=data[0];
			muchdownload=data[1];
		}
		String[] data;
		String totalsize="0";
		String muchdownload="0";
		
		long getsize() {
			return Long.valueOf(totalsize);
		}

		long getsizeDownloded() {
			return Long.valueOf(muchdownload);
		}

	}

	/**
	 * Reuses convertView when the list passes one, so every branch below sets the texts and
	 * visibilities it depends on.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.listdownload, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView artist = (TextView) vi.findViewById(R.id.textView1);
		TextView view = (TextView) vi.findViewById(R.id.numviews);

		ImageView th = (ImageView) vi.findViewById(R.id.list_image);
		ImageView clc = (ImageView) vi.findViewById(R.id.Img_clic);
		Button del = (Button) vi.findViewById(R.id.Delete);
		ProgressBar prog = (ProgressBar) vi.findViewById(R.id.progressBar1);

		// The position is refreshed on each bind because deletions reload data and move rows.
		data.get(position).setpos(position);
		VideoCash vedio = data.get(position);
		// state = Playing Paused Complete Start

		// until the user interacts, unfinished downloads are shown as paused
		if (!first) 
		{
			datafile dm=new datafile(vedio.getData());
			// Only rows with bytes left that are not Complete are switched to Paused, and only in
			// memory; the database keeps its state.
			if (dm.getsize()>dm.getsizeDownloded())
			{
				if (!"Complete".equals(vedio.getState()))
				{
					vedio.setState("Paused");
					data.get(vedio.getpos()).setState(vedio.getState());

				}
			}
		}
		if (Setting.ShowDelCash) {
			del.setVisibility(View.VISIBLE);
			del.setTag(vedio);
			del.setOnClickListener(this);
		} else {
			del.setVisibility(View.GONE);
		}

		if ("Complete".equals(vedio.getState())) {
			// The thumbnail is resolved from the video's watch URL through utls.GetImageLocation.
			imageLoader.DisplayImage(utls.GetImageLocation("http://www.youtube.com/watch?v="+vedio.getVideoId()),th);

			title.setText(vedio.getName());
			artist.setText("Complete");

			prog.setVisibility(View.GONE);
			clc.setVisibility(View.GONE);

		} else if ("Paused".equals(vedio.getState())) {
			prog.setVisibility(View.VISIBLE);
			clc.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(utls.GetImageLocation("http://www.youtube.com/watch?v="+vedio.getVideoId()),th);

			// The play icon marks the row for resuming; onClick reads the row from the tag.
			clc.setBackgroundResource(R.drawable.playcash);
			clc.setTag(vedio);
			clc.setOnClickListener(this);

			datafile d = new datafile(vedio.getData());

			title.setText(vedio.getName());
			// Sizes are shown in KB and then MB: 10485760 total and 5242880 downloaded give v1
			// 10240 and v 5120, shown as "50% - 5.00/10.00MB".
			int v1 = (int) d.getsize() / 1024;
			int v =  (int) d.getsizeDownloded() /1024;

			artist.setText((int)(((float)v /v1)*100)+"% - " + String.format("%.02f", (v / 1024.0F))
					+ "/" + String.format("%.02f", (v1 / 1024.0F)) + "MB");

			prog.setMax(v1);
			prog.setProgress(v);

		} else if ("Playing".equals(vedio.getState())) {
			prog.setVisibility(View.VISIBLE);
			clc.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(utls.GetImageLocation("http://www.youtube.com/watch?v="+vedio.getVideoId()),th);

			datafile d = new datafile(vedio.getData());

			title.setText(vedio.getName());
			int v1 = (int) d.getsize() / 1024;
			int v =  (int) d.getsizeDownloded() /1024;
			
			artist.setText((int)(((float)v /v1)*100)+"% - " + String.format("%.02f", (v / 1024.0F))
					+ "/" + String.format("%.02f", (v1 / 1024.0F)) + "MB");
            
			prog.setMax(v1);
			prog.setProgress(v);

			// The pause icon here is what lets onClick cancel a running download.
			clc.setBackgroundResource(R.drawable.pausecash);
			clc.setTag(vedio);
			clc.setOnClickListener(this);
		} else if ("Start".equals(vedio.getState())) {

			// A Start row gets only the thumbnail, the name and "Starting".
			imageLoader.DisplayImage(utls.GetImageLocation("http://www.youtube.com/watch?v="+vedio.getVideoId()),th);

			datafile d = new datafile(vedio.getData());

			title.setText(vedio.getName());
			artist.setText("Starting");
		}

		return vi;
	}

	public void OnStartGenrateLoop() {
	}

	public void OnStartExcetionLoop(AsyncTask d) {
	}

	/**
	 * valid is the index of the generated URL to download; the size is fetched before the download
	 * starts.
	 */
	public void OnPostExcetionLoop(List<YoutubeItem> urls, View vi,
			ProgressBar prog, TextView artist, VideoCash vd, int valid) {
		try {
			vd.setUrl(urls.get(valid).DownloadUrl);
			data.get(vd.getpos()).setUrl(vd.getUrl());

			Utlz u = new Utlz();
			urls.get(valid).VedioSize = u.getsize(vd.getUrl());
			vd.setData(setdata(urls.get(valid).VedioSize, 0));
			vd.setState("Playing");
			database.UpdateVedio(vd);

			data.get(vd.getpos()).setData(vd.getData());
			data.get(vd.getpos()).setState(vd.getState());

			Cashingdown c = new Cashingdown(activity, urls.get(valid).DownloadUrl,
					vd.getPath(), vd, this);
			c.Start();
			notifyDataSetChanged();
		} catch (Exception e) {
		e.printStackTrace();
		// No download runs: the row shows paused, so it can be resumed.
		vd.setState("Paused");
		database.UpdateVedio(vd);
		data.get(vd.getpos()).setState(vd.getState());
		notifyDataSetChanged();
		}

	}

	/**
	 * Builds the stored progress string: setdata(5000, 0) returns "5000;0".
	 */
	String setdata(long total, long much)
	{
		return String.valueOf(String.valueOf(total)+";"+String.valueOf(much));
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public void OnFineshGenrate(List<YoutubeItem> urls) {
		
	}


	public void OnSucssesGenrate(List<YoutubeItem> urls) {

	}

	@Override
	public void OnStartDownload(Cashingdown handel, String Path, VideoCash vd) {
		helper.put((int) vd.getId(), handel);
		StartNotifiction(vd.getName());
		try
		{
		lt.OnChangeAdabter(database, ((database.getCountIncomplete()<10)?"0":"")+String.valueOf(database.getCountIncomplete()));}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void OnCancelledDownload(String url, String Path,long muchDownload,VideoCash vd) {
	}

	/**
	 * Every update is written to the database, but the list is redrawn only when Setting.Show is
	 * on and the row sits inside the visible range.
	 */
	@Override
	public void OnUpdateProgress(String Path, long totalsize, long downloaded,
			VideoCash vd) 
	{
		try
		{
		int v1 = (int) totalsize / 1024;
		int v =  (int) downloaded /1024;
		vd.setData(setdata(totalsize,downloaded));
		vd.setState("Playing");
		database.UpdateVedio(vd);
		data.get(vd.getpos()).setData(vd.getData());
		data.get(vd.getpos()).setState(vd.getState());
		if (Setting.Show) 
		{
			if ((vd.getpos()>=list.getFirstVisiblePosition())&&(vd.getpos()<=list.getLastVisiblePosition()))
			{
				@SuppressWarnings("unused")
				View VIEW=list.getChildAt(vd.getpos());
				// Stops getView from forcing unfinished rows to Paused now that a download is
				// running.
				first=true;
				notifyDataSetChanged();
			}
		   }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}

	@Override
	public void OnFineshDownload(String Path, VideoCash vd) {

		StartNotifictionComplete(vd.getName());
		vd.setState("Complete");
		database.UpdateVedio(vd);
		data.get(vd.getpos()).setState(vd.getState());
		try
		{
		lt.OnChangeAdabter(database, ((database.getCountIncomplete()<10)?"0":"")+String.valueOf(database.getCountIncomplete()));}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (Setting.Show) {
			notifyDataSetChanged();
		}
		
		
	}

	@Override
	public void onClick(View v) {
		first=true;
		switch (v.getId()) {
		case R.id.Img_clic:{
			VideoCash vd = (VideoCash) v.getTag();
			if ("Playing".equals(vd.getState())) {
				Cashingdown c = (Cashingdown) helper.get((int) vd.getId());
				if (c != null)
					c.cancel(true);
				vd.setState("Paused");
				database.UpdateVedio(vd);
				data.get(vd.getpos()).setState(vd.getState());
				notifyDataSetChanged();
			} else {
				vd.setState("Playing");
				database.UpdateVedio(vd);
				data.get(vd.getpos()).setState(vd.getState());
				notifyDataSetChanged();
				Cashingdown c = new Cashingdown(activity, vd.getUrl(),
						vd.getPath(), vd, this);
				c.Start();
			}
		}
			break;
		case R.id.Delete :{
			// The tag holds the row, whose pos was set when getView last drew it.
			VideoCash vd = (VideoCash) v.getTag();
			DeleteVedio(vd.getpos());
		}
			break;
		default:
			break;
		}
	}
	@Override
	public void OnError(String Path, VideoCash vd,String reason) 
	{	
		if (reason=="refresh")
		{
		   try
		   {
			   vd.setExtra("refresh");
			   CashingVedio v = new CashingVedio(activity, vd.getVideoId(), null,
						null, null, vd, this);
			 v.GenreteVedioUrls(); 
		   }catch (Exception e) 
		   {
			   Log.d("er",e.toString());
				// Connection failures are recognised by the exception text's prefix and reported
				// with a toast.
				if (e.toString().startsWith("java.net.ConnectException")
						|| e.toString().startsWith(
								"java.net.UnknownHostException:")) {
					Toast.makeText(activity, "Check Connection !",
							Toast.LENGTH_SHORT).show();
				   }
		   
		   }
		}
		
	

	}
	@Override
	public void OnErrorExcetionLoop(AsyncTask d, VideoCash vd,String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		
		
	}
	public void clearnoty()
	{
		notifyMgr.cancel(3);
	}
	/**
	 * Deletes every file in the save directory and then every database row; when listFiles returns
	 * null, the database rows stay untouched as well.
	 */
	public void clear() {
		File cacheDir = new File(Environment.getExternalStorageDirectory(),
				Setting.PathSaveDir);
		File[] files = cacheDir.listFiles();
		
		if (files != null) {
			for (File f : files) {
				f.delete();

			}
			database.deleteAllVedio();
			data = database.getAllVedio();
			notifyDataSetChanged();
			try
			{
				lt.OnChangeAdabter(database, ((database.getCountIncomplete()<10)?"0":"")+String.valueOf(database.getCountIncomplete()));
				}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
		}
	}
	

	
	
}
