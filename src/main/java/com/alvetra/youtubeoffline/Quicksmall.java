/*
 * Downloads a playlist feed with authentication in the background and lets the user pick a
 * playlist, or create a new one, for the video id the task was executed with. doInBackground
 * stores that id in typ, and it is passed on to the Quickopration tasks that the dialogs start.
 * The list parsed from the feed is kept in col, and the item click handler reads it by index. The
 * dialog callbacks run on the UI thread after onPostExecute.
 */
package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Quicksmall extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> implements DialogInterface.OnClickListener{
		
		private ProgressDialog progressBar;
		private Context context;
		private boolean showprogress;
		private String typ;
		private static final String G_PLUS_SCOPE =
			      "https://www.googleapis.com/auth/youtubepartner";
		private static final String USERINFO_SCOPE =
			      "oauth2:https://gdata.youtube.com";
		private static final String SCOPES = USERINFO_SCOPE;
		/**
		 * Filled by GetPlayLists on the worker thread and read by the item click handler; its
		 * indices line up with the dialog items.
		 */
		private ArrayList<HashMap<String, String>> col;
		public Quicksmall(Context mcontext){
			this.context=mcontext;
			}
		ArrayList<HashMap<String, String>> GetPlayLists(String url,boolean Auth,String user,String pass) {
			String Html="";
			if(Auth){
				Html=utls.DownloadPage((Activity) context, url,user, pass);
			}else{
				Html=utls.DownloadPage(url);
			}
			// Both patterns are lazy, so each capture stops at the next '<'.
			Pattern htmtag = Pattern.compile("<yt:playlistId>(.+?)<");
			Pattern htmtitlstag = Pattern.compile("<entry(.+?)<title>(.+?)<");
			Matcher playlistId = htmtag.matcher(Html);
			Matcher title= htmtitlstag.matcher(Html);

			col = new ArrayList<HashMap<String, String>>();

			// Titles and playlist ids are paired in the order they appear in the feed
			while ((title.find()) && playlistId.find()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", title.group(2).toString());
				map.put("playlistId", playlistId.group(1).toString());
				col.add(map);
			}
			
			return col;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			
			// The single parameter is the video id, kept here for the dialogs started later.
			this.typ = params[0];

			return this.GetPlayLists("https://gdata.youtube.com/feeds/api/users/default/playlists?start-index=1&max-results=25&v=2.1", true, "", "");
			
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> msg) {
			
				 // onPreExecute always creates progressBar before this runs.
				 progressBar.dismiss();
			
				 ArrayList<String> arli = new ArrayList<String>();
				// msg is the same list object as col, so item positions map directly to playlist
				// ids.
				for(HashMap<String,String> col1  : msg){
					arli.add(col1.get("title"));
				}
				final CharSequence[] items = arli.toArray(new CharSequence[arli.size()]);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Choose PlayList");
                // This instance is the button's listener, so the press is handled by onClick
                // below.
                builder.setPositiveButton("New Playlist", Quicksmall.this );

				builder.setItems(items, new DialogInterface.OnClickListener() {
				    @Override
					public void onClick(DialogInterface dialog, int item) {
				    	String id = col.get(item).get("playlistId");
				        // Passes (videoId, playlistId), which Quickopration reads as params[0] and
				        // params[1] for "PlayListV"; its constructor starts the task.
				        Quickopration kuick = new Quickopration(context,true,"PlayListV",typ,id);
				    }
				});
				AlertDialog alert = builder.create();
				alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						
					}
				});
				alert.show();


		}

		@Override
		protected void onPreExecute() {
				progressBar = new ProgressDialog(context);
				progressBar.setCancelable(true);
				progressBar.setMessage("Retriveing PlayLists....");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		// Replaces the chooser with the prompt for a new playlist name.
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			Dialog dia = createExampleDialog();
			dia.show();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
		
	}
	private Dialog createExampleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("New PlayList");
		builder.setMessage("What is name PlayList :");

		
		final EditText input = new EditText(context);
		input.setId(33909);
		builder.setView(input);

		 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	String value=input.getText().toString();
		        	// A non-empty name starts "PlayListAdd" with (name, videoId), and its success
		        	// reopens this chooser. An empty name only shows a toast and logs; no task
		        	// starts and the prompt closes.
		        	if(!value.equals(""))
		        	{ Quickopration opration = new Quickopration(context, true, "PlayListAdd", value,typ);
				     }else{
		                Toast.makeText(context, "No Name !", Toast.LENGTH_SHORT).show();
					
				   Log.d("playlistname", "name: "+value);
		           }
		        }
		    });
		    // An AlertDialog closes itself when either button is pressed, so Cancel needs no code.
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // Canceled.
		        }
		    });

		return builder.create();
	}

}
