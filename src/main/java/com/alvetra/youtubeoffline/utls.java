package com.alvetra.youtubeoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.Prinevik.playervxm.VideoViewEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * App helpers: page downloads (with the stored token for the account), the account actions on the
 * video service, the player preferences, and launch counting with the rate prompt. The time and
 * text helpers come from the player's utls.
 */
public class utls extends com.Prinevik.playervxm.utls {
	/** The signed-in account's token; "" when logged out. */
	static String Acctoken = "";
	private static final String FEEDS = "https://gdata.youtube.com/feeds/api/";
	private static final String ENTRY = "<?xml version='1.0' encoding='UTF-8'?><entry xmlns='http://www.w3.org/2005/Atom' xmlns:yt='http://gdata.youtube.com/schemas/2007'>";
	static final int LAUNCHES_UNTIL_PROMPT = 7;
	static final long DAYS_UNTIL_PROMPT = 3;

	public interface AuthorizeLestin {
		public void OnFinesh(String acc_token);
	}

	public interface ActivityListen {
		public void OnFinshWork(String msg, String data);
	}

	public static String DownloadPage(String url) {
		return DownloadPage(url, null);
	}

	/** Sends the stored token; user and pass are not used by the token sign-in. */
	public static String DownloadPage(Activity act, String url, String user, String pass) {
		return DownloadPage(url, Acctoken);
	}

	public static String GetImageLocation(String url) {
		return String.format("http://i3.ytimg.com/vi/%s/default.jpg", url.substring(url.indexOf("?v=") + 3));
	}

	/** {extension, height} of the "resolution" setting: 3gp for 240, mp4 above. */
	public static Object[] getResluotion(Context ctx) {
		int hight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("resolution", "360"));
		return new Object[] { hight == 240 ? "3gp" : "mp4", hight };
	}

	/** {mode, ratio} of the "aspect" setting: mode 1 fills the view, mode 2 keeps the ratio. */
	public static Object[] getAspect(Context ctx) {
		double ratio = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(ctx).getString("aspect", "0"));
		return new Object[] { ratio > 0 ? VideoViewEx.VideoViewCustom.Mode_Ratio
				: VideoViewEx.VideoViewCustom.Mode_Full, ratio };
	}

	/** The "landscape" setting: the player goes full screen when the device turns. */
	public static boolean getLand(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("landscape", false);
	}

	/** True before app_launched has counted the first launch. */
	public static boolean CheckFirst(Context ctx) {
		return ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0) == 0;
	}

	/**
	 * Counts this launch; from the LAUNCHES_UNTIL_PROMPT-th launch on, once DAYS_UNTIL_PROMPT days
	 * have passed since the first, asks for a rating until the user rates or declines.
	 */
	public static void app_launched(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();
		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)
			showRateDialog(ctx, editor);
	}

	static void showRateDialog(final Context ctx, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(ctx).setTitle("Rate MSPlayer")
				.setMessage("If you enjoy using MSPlayer, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate MSPlayer", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
						editor.putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
					}
				}).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
					}
				}).show();
	}

	/** Sends an account request with the stored token; the reply's status and body. */
	static Object[] Send(String method, String url, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method);
		con.setRequestProperty("Authorization", "Bearer " + Acctoken);
		con.setRequestProperty("GData-Version", "2");
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/atom+xml");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int status = con.getResponseCode();
		String reply = "";
		if (status < 400) {
			Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
			reply = in.hasNext() ? in.next() : "";
		}
		con.disconnect();
		return new Object[] { status, reply };
	}

	/** The HTTP status of the request, or false when it could not be sent. */
	static Object Post(String url, String body) {
		try {
			return Send("POST", url, ENTRY + body + "</entry>")[0];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	static String Escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	public static Object AddVideotofavorites(Activity act, String user, String pass, String videoId) {
		return Post(FEEDS + "users/default/favorites", "<id>" + Escape(videoId) + "</id>");
	}

	public static Object AddVideotoWatchLater(Activity act, String user, String pass, String videoId) {
		return Post(FEEDS + "users/default/watch_later", "<id>" + Escape(videoId) + "</id>");
	}

	public static Object AddVideotoPlayList(Activity act, String user, String pass, String playlistId, String videoId) {
		return Post(FEEDS + "playlists/" + playlistId, "<id>" + Escape(videoId) + "</id>");
	}

	public static Object AddPlayList(Activity act, String user, String pass, String name, String summary) {
		return Post(FEEDS + "users/default/playlists", "<title type='text'>" + Escape(name) + "</title><summary>"
				+ Escape(summary) + "</summary>");
	}

	public static Object AddRating(Activity act, String user, String pass, String videoId, boolean like) {
		return Post(FEEDS + "videos/" + videoId + "/ratings", "<yt:rating value='" + (like ? "like" : "dislike") + "'/>");
	}

	/** Subscribes to a channel (term "channel") or a user (term "user"); the new id goes to the listener. */
	static Boolean Subcribe(String term, String name, ActivityListen listen) {
		try {
			Object[] reply = Send("POST", FEEDS + "users/default/subscriptions", ENTRY
					+ "<category scheme='http://gdata.youtube.com/schemas/2007/subscriptiontypes.cat' term='" + term
					+ "'/><yt:username>" + Escape(name) + "</yt:username></entry>");
			if ((Integer) reply[0] != 201)
				return false;
			listen.OnFinshWork("Subscribed", GetBwtTex((String) reply[1], ":subscription:", "<"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Boolean SubcribeChannel(Activity act, String user, String pass, String channelId, ActivityListen listen) {
		return Subcribe("channel", channelId, listen);
	}

	public static Boolean SubcribeChannelUser(Activity act, String user, String pass, String userId, ActivityListen listen) {
		return Subcribe("user", userId, listen);
	}

	public static Boolean DeleteSubcribeChannel(Activity act, String user, String pass, String subscriptionId, ActivityListen listen) {
		try {
			boolean ok = (Integer) Send("DELETE", FEEDS + "users/default/subscriptions/" + subscriptionId, null)[0] == 200;
			if (ok)
				listen.OnFinshWork("Unsubscribed", subscriptionId);
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Boolean DeleteHistory(Activity act, String user, String pass) {
		try {
			return (Integer) Send("POST", FEEDS + "users/default/watch_history/actions/clear", ENTRY + "</entry>")[0] == 200;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Uploads the file (under external storage) to the account's uploads, with progress to listen. */
	public static Boolean UplaodVedio(Activity act, String user, String pass, String file,
			CountingInputStreamEntity.UploadListener listen) {
		try {
			File f = new File(Environment.getExternalStorageDirectory(), file);
			HttpURLConnection con = (HttpURLConnection) new URL("https://uploads.gdata.youtube.com/feeds/api/users/default/uploads").openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setFixedLengthStreamingMode(f.length());
			con.setRequestProperty("Authorization", "Bearer " + Acctoken);
			con.setRequestProperty("Slug", f.getName());
			con.setRequestProperty("Content-Type", "video/mp4");
			CountingInputStreamEntity entity = new CountingInputStreamEntity(new FileInputStream(f), f.length());
			entity.setUploadListener(listen);
			OutputStream out = con.getOutputStream();
			entity.writeTo(out);
			out.close();
			int status = con.getResponseCode();
			Log.d("upload", file + " " + status);
			return status == 201;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
