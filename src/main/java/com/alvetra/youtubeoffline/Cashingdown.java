/*
 * Downloads one URL into the file at Setting.PathSaveDir plus Path under external storage,
 * appending to a partial file when one exists. Start calls OnStartDownload and then executes, so
 * each instance runs once, as AsyncTask allows. doInBackground returns a status code that
 * onPostExecute maps to OnFineshDownload or OnError. A cancelled task reports through onCancelled
 * instead, and Path serves as the id in every callback.
 */
package com.alvetra.youtubeoffline;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class Cashingdown extends AsyncTask<Void, Integer,String> {
	public interface CashingdownListen{
		
	 public void OnError(String id,VideoCash vd,String err);
	 public void OnFineshDownload(String id,VideoCash vd);
	 public void OnStartDownload(Cashingdown coun,String id,VideoCash vd);
	 public void OnUpdateProgress(String id,long Total, long Tran ,VideoCash vd);
	 public void OnCancelledDownload(String url, String ID, long Success, VideoCash vd);
	}
	ProgressDialog progressBar;
	private Context act;
	private String Url,Path;
	int totalSize,pos;
	long muchDownload=0;
     int i=0;
    String Title = "";
	private VideoCash vd;
	private View Listitem;
	private TextView artist;
	private ProgressBar prog;
    private CashingdownListen listen;
	public void Start(){
	    
		listen.OnStartDownload(this,Path,vd);
		this.execute();

	}
	  public void doProgress(Long value) {
		} 
	public Cashingdown(Context act,String Url,String Path,VideoCash vd,CashingdownListen l){
		this.act=act;
		this.Path=Path;
		this.Url=Url;
		listen=l;
		this.vd=vd;
		this.Listitem=Listitem;
		this.artist=artist;
		this.prog=prog;
	
	
	}
	
		@Override  
	    protected String doInBackground(Void...params) {  
	 		// Returns "Suc" on completion and "" when cancelled between reads. It returns "er" for
	 		// a malformed URL, "Con" for an unknown or refusing host, "div" for a full disk and
	 		// "refresh" for any other I/O error.
	 		try {
	        
	    	String res=null;	
	    	 File SDCardRoot = Environment.getExternalStorageDirectory();
	         Title=Path;
	        File file = new File(SDCardRoot, Setting.PathSaveDir+Path);
	        file.getParentFile().mkdirs();
            FileOutputStream fileOutput =null;
            boolean res1=false;
            // resume: append to an existing partial file
            if(file.exists()){
            	fileOutput = new FileOutputStream(file,true);
            	res1=true;
            }else{
	        fileOutput = new FileOutputStream(file);
            }
	    	
	 		 URL url = new URL(Url);
	 		
	 		 HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	 		 
	 		 urlConnection.setRequestMethod("GET");
	
	 		// bytes=N- asks for everything from offset N, the current file length, so a 206 reply
	 		// continues the file.
	 		if(res1)
	 			urlConnection.setRequestProperty("Range", "bytes=" + file.length() + "-");
	 		
	 		
	
	 		 
	 		 urlConnection.connect();
	 		// A server that ignores the range sends the whole file again: start the file over.
	 		if(res1 && urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
	 			fileOutput.close();
	 			// Opening without append empties the file, so file.length() below reads 0 and the
	 			// totals cover the whole body.
	 			fileOutput = new FileOutputStream(file);
	 		}
	
	 		
	 		  InputStream inputStream = urlConnection.getInputStream();
	
	 		 
	 		  // Example: 300000 bytes on disk and a 206 reply with Content-Length 700000 give
	 		  // totalSize 1000000, with downloadedSize starting at 300000. An unknown length
	 		  // counts as -1.
	 		  totalSize = (int) (urlConnection.getContentLength()+file.length());
	 		  long downloadedSize=file.length();
	 		  byte[] buffer = new byte[1024*1024];
	 		  int bufferLength = 0;
	 		 Log.d("read1",inputStream.available()+",");
	 		 publishProgress(i,totalSize,2);
	 		  while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
	 			  
	 			// Cancellation is checked only between reads; onCancelled tells the listener.
	 			if (isCancelled()) {
	 				fileOutput.close();
	 				inputStream.close();
	 				urlConnection.disconnect();
	 		     res="";
	 		     return res;}
	 			  Log.d("read",bufferLength+",");
	 			  i++;
	 		      fileOutput.write(buffer, 0, bufferLength);
	 		      downloadedSize += bufferLength;
	 		      
	 		     muchDownload+=bufferLength;
	 		     // report progress every 100 KB
	 		     int test=(int) (muchDownload/(1024*100));
	 		    	// With 65536-byte reads, 65536/102400 is 0 and 131072/102400 is 1, so every
	 		    	// second read sends a report.
	 		    	if(test>0){
	 		    		 publishProgress((int)downloadedSize,totalSize,1);
	 		    		muchDownload=0;
	 		    	}
	         
	 		     }
	 		    fileOutput.close();
	 		    inputStream.close();
	 		    urlConnection.disconnect();
	 		   res="Suc";
	 		   return res;
	 			  
			 
			} catch  (MalformedURLException e) {
				Log.d("er",e.toString());
			    return "er";
			} 
			catch  (ConnectException e) {
				Log.d("er",e.toString());
			    return "Con";
			} catch (UnknownHostException e) {
				Log.d("er",e.toString());
			    return "Con";
			}
			catch  (IOException e) {
				Log.d("er",e.toString());
			    // Only this exact message maps to "div"; any other IOException, such as a dropped
			    // connection, gives "refresh".
			    if(e.toString().equals("java.io.IOException: No space left on device"))
			     return "div";
			    return "refresh";
			
			}
	          
	  }  

	/**
	 * "er", "Con" and "refresh" all show the connection toast and reach OnError as the error text.
	 */
	protected void onPostExecute(String res) { 
	    super.onPreExecute(); 
	    if(res=="Suc")
	    listen.OnFineshDownload(Path, vd);
	    else if(res=="div"){
	    	Toast.makeText(act, "No space left on device !", Toast.LENGTH_SHORT).show();
		    listen.OnError(Path, vd,res);}
	    else{
	    Toast.makeText(act, "Check Connection !", Toast.LENGTH_SHORT).show();
	    listen.OnError(Path, vd,res);}
	    
	} 
	@Override  
	protected void onPreExecute() { 

		
	 Log.d("Names", "Started");
		 
	} 
	/**
	 * AsyncTask calls this on the UI thread instead of onPostExecute after cancel. The partial
	 * file stays, so a new Cashingdown for the same Path appends to it.
	 */
	@Override
	protected void onCancelled() {
		// The listener gets the count of bytes on disk.
		listen.OnCancelledDownload(Url, Path, new File(Environment.getExternalStorageDirectory(), Setting.PathSaveDir+Path).length(),vd);
	}
	
	


	
	
	/**
	 * The listener's Total receives prog[1], the expected size, and Tran receives prog[0], the
	 * bytes on disk. In the opening report that count is i, still 0.
	 */
	protected void onProgressUpdate(Integer... prog) { 
		  super.onProgressUpdate(prog); 
		  Integer total=prog[0]; 
		  Integer cash=prog[1]; 
		  Integer fun=prog[2]; 
		  listen.OnUpdateProgress(Path, cash, total, vd);
		   
		}


}
