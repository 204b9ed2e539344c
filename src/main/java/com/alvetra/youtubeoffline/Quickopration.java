/*
 * Runs one account action for a video on a background thread and reports the outcome with toasts
 * or dialogs. Constructing an instance starts the work. For "PlayList" the constructor hands the
 * request to Quicksmall, which lets the user pick a list; for every other typ it executes itself
 * with the given strings. doInBackground chooses a utls call by typ, and onPostExecute interprets
 * its result, which may be a Boolean, a String or an Integer status. After a "PlayListAdd"
 * succeeds, the playlist chooser is reopened for the same video.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class Quickopration extends AsyncTask<String, Void, Object>{
	private ProgressDialog progressBar;
	private Context context;
	private boolean showprogress;
	private String typ;
	Quickopration hand;
	/**
	 * Keeps the constructor arguments so onPostExecute can read data[1] after a "PlayListAdd"
	 * succeeds.
	 */
	private String[] data;
	private static final String G_PLUS_SCOPE =
		      "https://www.googleapis.com/auth/youtubepartner";
	private static final String USERINFO_SCOPE =
		      "oauth2:https://gdata.youtube.com";
	private static final String SCOPES = USERINFO_SCOPE;
	private ArrayList<HashMap<String, String>> col;
	/**
	 * Starts the task itself, so callers only construct it, and must do so on the UI thread as
	 * AsyncTask.execute requires; an AsyncTask instance can be executed only once.
	 */
	Quickopration (Context mcontext,boolean mshowprogress,String mtyp,String...data){
		this.context=mcontext;
		this.showprogress=mshowprogress;
		this.typ=mtyp;
		this.data=data;
		hand = this;
		if(typ=="PlayList"){
			// For "PlayList", data[0] is the video id that Quicksmall carries through to a later
			// "PlayListV" or "PlayListAdd" task, and this instance is not executed.
			Quicksmall kuick = new Quicksmall(context);kuick.execute(data[0]);
		}else{
		this.execute(data);
		}
	}
	@Override
	protected Object doInBackground(String... params) {
		// Stays false when typ matches no branch, which onPostExecute reports as "Action Not
		// Complete".
		Object ret = false;

		// params[0] is the video id for every typ except "PlayListAdd", where it is the new
		// playlist name.
		String dataid = params[0];
		if(typ=="Fav"){
			 ret=utls.AddVideotofavorites((android.app.Activity) context, "", "", dataid);
		}else if(typ=="Like" || typ=="UnLike" ){
				 // The last argument is true for "Like" and false for "UnLike".
				 ret=utls.AddRating((android.app.Activity) context, "", "", dataid,typ=="Like");
		 }else if(typ=="Watch"){
			 ret=utls.AddVideotoWatchLater((android.app.Activity) context, "", "", dataid);
		 }else if(typ=="PlayListV"){
			 // For "PlayListV" the arguments arrive as (videoId, playlistId), the order in which
			 // Quicksmall passes them.
			 String idplay = params[1];
			 ret=utls.AddVideotoPlayList((android.app.Activity) context, "", "",idplay,dataid);
		 }else if(typ=="PlayListAdd"){
			 String idplay = params[0];
			 ret=utls.AddPlayList((android.app.Activity) context, "", "",idplay,"");
		 }
		 return ret;
		
	}

	@Override
	protected void onPostExecute(Object msg) {
		boolean status ;
		if(showprogress){
		// The progress dialog exists only when showprogress was true in onPreExecute, so it is
		// dismissed only in that case.
		progressBar.dismiss();
		}
		// A true Boolean shows a success toast only for "Fav", "PlayListV" and "Watch"; "Like" and
		// "UnLike" show nothing on true.
		if(msg instanceof Boolean){
			 status=(Boolean)msg;
			 if(status){
				 if(typ=="Fav"){
					 Toast.makeText(context,"Add To Favorite Success", Toast.LENGTH_SHORT).show();
				 }else if(typ=="Fav"){
					 Toast.makeText(context,"Add To Favorite Success", Toast.LENGTH_SHORT).show();
				} else if(typ=="PlayListV"){
				 	Toast.makeText(context,"Add To PlayList Success", Toast.LENGTH_SHORT).show();
				} else if(typ=="Watch"){
				 	Toast.makeText(context,"Add To WachLater Success", Toast.LENGTH_SHORT).show();
				} 
			 }
			 else{
				 Toast.makeText(context,"Action Not Complete", Toast.LENGTH_SHORT).show();
			 }
		}else if(msg instanceof String){
			 // Boolean.valueOf returns true only for "true" in any letter case, so any other text,
			 // including null, counts as a failure.
			 status=Boolean.valueOf((String)msg);
			 if(status){
				 if(typ=="Fav"){
					 Toast.makeText(context,"Add To Favorite Success", Toast.LENGTH_SHORT).show();
				 }else if(typ=="Fav"){
					 Toast.makeText(context,"Add To Favorite Success", Toast.LENGTH_SHORT).show();
				} else if(typ=="PlayListV"){
				 	Toast.makeText(context,"Add To PlayList Success", Toast.LENGTH_SHORT).show();
				} else if(typ=="Watch"){
				 	Toast.makeText(context,"Add To WachLater Success", Toast.LENGTH_SHORT).show();
				} else if(typ=="Like"){
				 	Toast.makeText(context,"Liked", Toast.LENGTH_SHORT).show();
				} 
				else if(typ=="UnLike"){
				 	Toast.makeText(context,"unLiked", Toast.LENGTH_SHORT).show();
				} 

			 }
			 else{
				 Toast.makeText(context,"Action Not Complete", Toast.LENGTH_SHORT).show();
			 }
		}
		else if(msg instanceof Integer){
			 // An Integer is treated as a status code: 200 or 201 counts as success, 403 and 401
			 // start follow-up flows, and any other value shows nothing.
			 if(((Integer)msg)==201 || ((Integer)msg)==200){
				 if(this.typ.equals("Fav")){
					 Toast.makeText(context,"Add To Favorite Success", Toast.LENGTH_SHORT).show();
				 }else if(this.typ.equals("PlayListAdd")){
					 Toast.makeText(context,"Added new PlayList Success", Toast.LENGTH_SHORT).show();
					 // data[1] is the video id passed along with the new name. For example, (name
					 // "Mix", id v1) reopens the chooser for v1, so that video can be added to the
					 // new list.
					 Quicksmall send = new Quicksmall(context);send.execute(this.data[1]);
			 }else if(this.typ.equals("PlayListV")){
				 Toast.makeText(context,"Add To PlayList Success", Toast.LENGTH_SHORT).show();
			 }else if(this.typ.equals("Watch")){
				 Toast.makeText(context,"Add To WachLater Success", Toast.LENGTH_SHORT).show();
			 }else if(this.typ.equals("Like")){
				 Toast.makeText(context,"Liked", Toast.LENGTH_SHORT).show();
			 }else if(this.typ.equals("UnLike")){
				 Toast.makeText(context,"unLiked", Toast.LENGTH_SHORT).show();

			 }
			 }
			 else if(((Integer)msg)==403){
				 // 403 is answered with an offer to create a channel.
				 showDialogQuick(context);
			 }else if(((Integer)msg)==401){
				 CheckLoginClass checkLogin = new CheckLoginClass(context);
				 checkLogin.CheckLogin();
			 }
		}
		

	}

	@Override
	protected void onPreExecute() {
		if(showprogress){
			progressBar = new ProgressDialog(context);
			progressBar.setCancelable(true);
			progressBar.setMessage("Please Waiting....");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.show();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	/**
	 * Static, so it can be shown without a running task. Because setCancelable is false, the
	 * dialog stays open until one of its two buttons is pressed.
	 */
	public static void showDialogQuick(final Context mContext){
		Dialog dialog = new Dialog(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("You Don't have Channel in Youtube Account . \n Do you Want to add Channel Now ?")
	       .setTitle("Create Channel")
	       .setIcon(mContext.getApplicationInfo().icon)

	       .setCancelable(false)
	       .setPositiveButton("Create Now", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	    // Opens the page in whatever app handles a VIEW intent, then closes this
	        	    // dialog.
	        	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/create_channel"));
	        	    mContext.startActivity(browserIntent);
	                dialog.dismiss();
	           }
	       })
	       .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	           }
	       });
	       AlertDialog alert = builder.create();
	       alert.show();
	}
}
