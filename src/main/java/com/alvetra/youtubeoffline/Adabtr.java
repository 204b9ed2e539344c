/*
 * Binds a list of video rows, each a string map with keys such as "IdVedio", "title", "author" and
 * "img", to list views, and lets a row's play button replace its content with an inline video
 * player. Two popup menus send per-video actions such as floating playback, favourites, watch
 * later, playlist, offline caching and share. The first menu opens from a row's menu icon with
 * that row's position as data. The second opens from the inline player's more callback with the
 * position of the row being played. Video rows, the loading indicator row and marker rows all
 * share one list, so stored positions match a row only while that list is unchanged.
 */
package com.alvetra.youtubeoffline;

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
import android.media.MediaPlayer;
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;
import com.Prinevik.playervxm.VideoViewEx;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Also serves as listener for the inline player's full-screen, more and caching events and for
 * image-load callbacks; most other listener methods here have empty bodies.
 */
public class Adabtr extends BaseAdapter implements View.OnClickListener,
		YouTubePlayer.PlayerStateChangeListener, VideoViewEx.ActionTouch,
		VideoViewEx.ActionFull, ImageLoader.OnLoadedImage {

	private Activity activity;
	/**
	 * Set true when ShowIndecator appends the indicator row.
	 */
	boolean showin = false;
	/**
	 * Becomes true when SetData receives null, meaning there are no more rows; while true,
	 * ShowIndecator appends no further indicator rows.
	 */
	boolean LoadComplete = false;
	/**
	 * The caller's own list, mutated in place by Clear, SetData, ShowIndecator and LoadView; every
	 * stored position indexes into it.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater used by all instances with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	ImageLoaderComment imageLoadercom;
	private QuickAction quickAction2;
	private QuickAction quickAction;
	AsyncImageLoader asyncImageLoader;
	private FragmentManager fr;
	private HashMap<String, String> prev;
	MenuItem refreshitem;
	YouTubePlayer player;
	private String type;
	/**
	 * Container view id whose fragment addFragmentToStack replaces.
	 */
	private int frame;
	/**
	 * Holds the map of the row most recently bound in getView.
	 */
	HashMap<String, String> row = new HashMap<String, String>();
	/**
	 * Row layout that currently hosts the inline player; its last child is removed when another
	 * row's play button is tapped.
	 */
	RelativeLayout lastview = null;


	/**
	 * Handed to AdabterCashing when the shared caching adapter is first created from a menu
	 * action.
	 */
	private AdabterCashing.AdabterCashingListen lt;

	/**
	 * Action ids shared by both menus; each click handler compares actionId against these values.
	 */
	private static final int ID_wach = 1;
	private static final int ID_fav = 2;
	private static final int ID_offline = 3;
	private static final int ID_playfl = 4;
	private static final int ID_play = 5;
	private static final int ID_OK  = 6;
	private static final int ID_share = 7;
	protected VideoViewEx VideoWall;
	boolean Loadview = false;
	/**
	 * Position of the row most recently bound in getView.
	 */
	int pos;
	/**
	 * Position of the row whose play button was last clicked; OnFullScreen, OnMore and OnCashing
	 * read it to look up the video id and title.
	 */
	private Integer post;
	/**
	 * Stream chosen in the player, stored by OnMore; the second menu's offline action copies its
	 * fields.
	 */
	private com.Prinevik.playervxm.YoutubeItem urlv;
	private List<com.Prinevik.playervxm.YoutubeItem> urls;



	/**
	 * Both menus are built here, so whether they include the offline item depends on
	 * utls.CheckFirst at construction time only.
	 */
	public Adabtr(Context con, Activity a,
			ArrayList<HashMap<String, String>> d, int frame, String type,
			AdabterCashing.AdabterCashingListen lt) {
		this.lt = lt;
		activity = a;
		data = d;
		this.type = type;
		this.frame = frame;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		// Registers this adapter for image-load callbacks, which arrive through Loded.
		imageLoader.SetOnLoadedImage(this);
		imageLoadercom = new ImageLoaderComment(
				activity.getApplicationContext());
		asyncImageLoader = new AsyncImageLoader();
		CreateQuicAction();
		CreateQuicAction2();
	}

	/**
	 * Items are added in the order floating play, favourites, watch later, playlist, offline (only
	 * when utls.CheckFirst returns false), share. Each handler finds the row through
	 * source.getData(), which the row's menu icon sets to its position before showing the menu.
	 */
	void CreateQuicAction() {
		ActionItem favItem = new ActionItem(ID_fav, activity.getResources()
				.getString(R.string.Add_to_Faveroits), activity.getResources()
				.getDrawable(R.drawable.favoritebookmkar));
		ActionItem watchItem = new ActionItem(ID_wach, activity.getResources()
				.getString(R.string.Add_to_WatchLater), activity.getResources()
				.getDrawable(R.drawable.flag));
		ActionItem offlineItem = new ActionItem(ID_offline, activity
				.getResources().getString(R.string.Add_to_Watch_Offline),
				activity.getResources().getDrawable(R.drawable.downloadtray));
		ActionItem floatItem = new ActionItem(ID_playfl, activity
				.getResources().getString(R.string.Play_in_Floating), activity
				.getResources().getDrawable(R.drawable.youtube_active));
		ActionItem playlist = new ActionItem(ID_play, activity.getResources()
				.getString(R.string.Add_to_PlayList), activity.getResources()
				.getDrawable(R.drawable.bookmark));
		ActionItem share = new ActionItem(ID_share, activity.getResources()
				.getString(R.string.Share), activity.getResources()
				.getDrawable(R.drawable.social_share));

		quickAction = new QuickAction(activity, QuickAction.VERTICAL);
		quickAction.addActionItem(floatItem);
		quickAction.addActionItem(favItem);
		quickAction.addActionItem(watchItem);
		quickAction.addActionItem(playlist);
		if (!utls.CheckFirst(activity))
			quickAction.addActionItem(offlineItem);
		quickAction.addActionItem(share);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (actionId == ID_offline) {
							// Setting.mAdapter is a shared static caching adapter: it is created
							// with this activity and lt on first use and reused on later calls.
							if (Setting.mAdapter != null) {
								Setting.mAdapter
										.AddVedioCashing(data.get(
												(Integer) source.getData()).get(
												"IdVedio"), data.get(
												(Integer) source.getData()).get(
												"title"));
							} else {
								Setting.mAdapter = new AdabterCashing(activity,
										lt);
								Setting.mAdapter
										.AddVedioCashing(data.get(
												(Integer) source.getData()).get(
												"IdVedio"), data.get(
												(Integer) source.getData()).get(
												"title"));

							}
						} else if (actionId == ID_playfl) {

							// utls.getResluotion is read twice; element 0 is used as a String and
							// element 1 as an Integer, and both go to the floating player with the
							// row's video id.
							new PopPlayerManegar(activity, data.get(
									(Integer) source.getData()).get("IdVedio"),
									(String) utls.getResluotion(activity)[0],
									(Integer) utls.getResluotion(activity)[1],
									1);
						} else if (actionId == ID_play) {

							// Quickopration receives a list name ("PlayList", "Fav" or "Watch")
							// plus the video id, so the three branches differ only in that name.
							new Quickopration(activity, true, "PlayList",
									data.get((Integer) source.getData()).get(
											"IdVedio"));

						} else if (actionId == ID_fav) {
							new Quickopration(activity, true, "Fav", data.get(
									(Integer) source.getData()).get("IdVedio"));

						} else if (actionId == ID_wach) {
							new Quickopration(activity, true, "Watch", data
									.get((Integer) source.getData()).get(
											"IdVedio"));

						} else if (actionId == ID_share) {
							showShareItemList2(data.get(
									(Integer) source.getData()).get("IdVedio"));
						}
					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Holds the same items as the first menu except floating play. It is opened from OnMore, whose
	 * data is the position of the row being played.
	 */
	void CreateQuicAction2() {
		ActionItem favItem = new ActionItem(ID_fav, activity.getResources()
				.getString(R.string.Add_to_Faveroits), activity.getResources()
				.getDrawable(R.drawable.favoritebookmkar));
		ActionItem watchItem = new ActionItem(ID_wach, activity.getResources()
				.getString(R.string.Add_to_WatchLater), activity.getResources()
				.getDrawable(R.drawable.flag));
		ActionItem offlineItem = new ActionItem(ID_offline, activity
				.getResources().getString(R.string.Add_to_Watch_Offline),
				activity.getResources().getDrawable(R.drawable.downloadtray));
		ActionItem floatItem = new ActionItem(ID_playfl, activity.getResources()
				.getString(R.string.Play_in_Floating), activity.getResources()
				.getDrawable(R.drawable.youtube_active));
		ActionItem playlist = new ActionItem(ID_play, activity.getResources()
				.getString(R.string.Add_to_PlayList), activity.getResources()
				.getDrawable(R.drawable.bookmark));
		ActionItem share = new ActionItem(ID_share, activity.getResources()
				.getString(R.string.Share), activity.getResources()
				.getDrawable(R.drawable.social_share));

		quickAction2 = new QuickAction(activity, QuickAction.VERTICAL);
		quickAction2.addActionItem(favItem);
		quickAction2.addActionItem(watchItem);
		quickAction2.addActionItem(playlist);
		if (!utls.CheckFirst(activity))
			quickAction2.addActionItem(offlineItem);
		quickAction2.addActionItem(share);

		quickAction2
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (actionId == ID_offline) {
							// Copies the stream picked in OnMore into this package's YoutubeItem,
							// so the player's chosen URL, size and extension are queued instead of
							// only the video id; it needs OnMore to have set urlv first.
							YoutubeItem yot = new YoutubeItem();
							yot.DownloadUrl = urlv.DownloadUrl;
							yot.VedioSize = urlv.VedioSize;
							yot.Extention = urlv.Extention;
							yot.Title = urlv.VedioTitle;

							if (Setting.mAdapter != null) {
								Setting.mAdapter
										.AddUrlCashing(
												yot,
												data.get((Integer) source
														.getData()).get(
														"IdVedio"));
							} else {
								Setting.mAdapter = new AdabterCashing(activity,
										lt);
								Setting.mAdapter
										.AddUrlCashing(
												yot,
												data.get((Integer) source
														.getData()).get(
														"IdVedio"));
							}
						} else if (actionId == ID_playfl) {

							new PopPlayerManegar(activity, data.get(
									(Integer) source.getData()).get("IdVedio"),
									(String) utls.getResluotion(activity)[0],
									(Integer) utls.getResluotion(activity)[1],
									1);
						} else if (actionId == ID_play) {

							new Quickopration(activity, true, "PlayList",
									data.get((Integer) source.getData()).get(
											"IdVedio"));

						} else if (actionId == ID_fav) {
							new Quickopration(activity, true, "Fav", data.get(
									(Integer) source.getData()).get("IdVedio"));

						} else if (actionId == ID_wach) {
							new Quickopration(activity, true, "Watch", data
									.get((Integer) source.getData()).get(
											"IdVedio"));

						} else if (actionId == ID_share) {
							showShareItemList2(data.get(
									(Integer) source.getData()).get("IdVedio"));
						}
					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Sends the standard watch URL for the given id as plain text through the system chooser.
	 */
	public void showShareItemList2(String idv) {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"https://www.youtube.com/watch?v=" + idv);
		activity.startActivity(Intent.createChooser(sharingIntent,
				"MSPlayer"));
	}

	/**
	 * Must be called before addFragmentToStack, which begins its transaction on this manager.
	 */
	public void SetfragmentManegar(FragmentManager fr) {
		this.fr = fr;
	}

	public void Setrefreshitem(MenuItem item) {
		this.refreshitem = item;
	}

	/**
	 * Empties the caller's list in place, since data is the same object passed to the constructor;
	 * no change notification is sent here.
	 */
	public void Clear() {
		data.clear();
	}

	/**
	 * A null page marks loading complete; a non-null page appends each map and sets LoadComplete
	 * back to false. For example, SetData(null) makes the next ShowIndecator(true) take its
	 * removal branch instead of adding a row.
	 */
	public void SetData(List<HashMap<String, String>> data2) {
		LoadComplete = true;
		if (data2 != null) {
			LoadComplete = false;
			for (HashMap<String, String> d : data2) {
				data.add(d);

			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position serves as the id, so ids shift whenever rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When shown and loading is not complete, this appends an indicator row. Otherwise it removes
	 * the indicator row if it is the last of more than one row; video rows are kept.
	 */
	public void ShowIndecator(boolean showin) {
		if (showin && !LoadComplete) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("State", "Show");
			data.add(h);
			this.showin = true;
			notifyDataSetChanged();
		}else
		{
			if(data.size() >1 && data.get(data.size()-1).get("State")=="Show")
			{
				data.remove(data.size()-1);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches inflate a new view on every call, so a recycled convertView is replaced
		// rather than rebound.
		View vi = convertView;
		row = data.get(position);
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, parent, false);
		// Indicator rows from ShowIndecator get the R.layout.ll view; all other rows, including
		// "First" marker rows from LoadView, are bound as video rows.
		if (row.get("State") == "Show") {
			vi = inflater.inflate(R.layout.ll, null);

		} else {
			showin = true;
			vi = inflater.inflate(R.layout.list_row, parent, false);
			showin = false;
			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
			TextView duration = (TextView) vi.findViewById(R.id.numviews);
			TextView numviews = (TextView) vi.findViewById(R.id.liketext);
			ImageView th = (ImageView) vi.findViewById(R.id.list_image); // thumb
			ImageView cn = (ImageView) vi.findViewById(R.id.Img_clic);
			ImageView play = (ImageView) vi.findViewById(R.id.Imageplay);
			ImageView imageback = (ImageView) vi.findViewById(R.id.imageback);
			RelativeLayout imagefront = (RelativeLayout) vi
					.findViewById(R.id.imagefront);
			ImageView hd = (ImageView) vi.findViewById(R.id.hdd); // hd
			ImageView thrd = (ImageView) vi.findViewById(R.id.thrd);
			pos = position;

			// The row view stores its position. The play button stores the row view, and its click
			// handler reads the position back from that view's tag.
			vi.setTag(pos);
			if (Loadview) {
				play.setTag(vi);
				cn.setTag(pos);
			} else {
				play.setTag(vi);
				cn.setTag(pos);
			}
			// The menu icon passes its tag, the row position, as menu data so the action handlers
			// can find the row.
			cn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					quickAction.SetData(v.getTag());
					quickAction.show(v);

				}
			});
			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The previous host row keeps only the player it was given after
					// removeAllViews, so removing its last child takes that player out.
					if (lastview != null) {
						lastview.removeViewAt(lastview.getChildCount() - 1);
					}
					RelativeLayout lv = (RelativeLayout) v.getTag();
					// Clears the row's thumbnail and text views so the player fills the whole row.
					lv.removeAllViews();
					lastview = lv;
					post = (Integer) lv.getTag();

					FrameLayout playerView = new FrameLayout(activity);
					playerView.setId(5544554);

					VideoWall = new VideoViewEx(activity, null);
					VideoWall.PlayAnimation(false);
					VideoWall.SetVolumeTouch(false);
					VideoWall.SetMute(false);
					VideoWall.ShowFullScreen(true);
					VideoWall.PlayFullScreen(false);
					VideoWall.SetOnActionFull(Adabtr.this);
					VideoWall.SetOnActionTouch(Adabtr.this);
					lv.addView(VideoWall, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					playerView.setVisibility(View.VISIBLE);
					// Loads the clicked row's video at the resolution from utls.getResluotion,
					// element 0 as a String and element 1 as an Integer.
					VideoWall.SetIdVedio(data.get(post).get("IdVedio"),
							(String) utls.getResluotion(activity)[0],
							(Integer) utls.getResluotion(activity)[1]);
					
					// Expands the row that now holds the player over 500 ms.
					ExpandAnimation expandAni = new ExpandAnimation(lv, 500);
					lv.startAnimation(expandAni);
				}
			});


			title.setText(row.get("title"));
			artist.setText("By " + row.get("author"));

			numviews.setText("View : " + row.get("viewCount"));

			duration.setText(row.get("duration"));
			// Setting.PlayAnimation chooses the loader overload: with animation it gets the
			// thumbnail, back image and front layout; otherwise it gets the thumbnail, thrd view,
			// user id and row position.
			if (Setting.PlayAnimation) {

				imageback.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(row.get("img"), th, imageback,
						imagefront);

			} else {
				imageback.setVisibility(View.GONE);
				imageLoader.DisplayImage(row.get("img"), th, thrd,
						row.get("userId"), position);

			}

			String flag = row.get("HD");

			if (flag != "") {
				hd.setVisibility(View.VISIBLE);
			} else
				hd.setVisibility(View.GONE);
			hd.setVisibility(View.GONE);

		}
		return vi;
	}

	/**
	 * Clears the image loader's cache; nothing here calls it, so the owner must forward low-memory
	 * events.
	 */
	public void onLowMemory() {
		imageLoader.clearCache();
	}

	/**
	 * Stretches the view's height from 1.0 to 1.5 times over 900 ms; fillAfter keeps the stretched
	 * size after the animation ends.
	 */
	public void ScaleHieght(View vi) {
		float fromX = 1.0f;
		float toX = 1.0f;
		float fromY = 1.0f;
		float toY = 1.5f;
		ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY);
		scale.setFillAfter(true);
		scale.setDuration(900);
		vi.startAnimation(scale);
	}

	/**
	 * Fades in over 1500 ms while sliding in from one own width to the left over 500 ms; both run
	 * together in one set that shares a single interpolator.
	 */
	public static void setLayoutAnim_slidedownfromtop(View panel, Context ctx) {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		panel.startAnimation(set);

	}

	/**
	 * True when at least one activity can handle the intent.
	 */
	boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfo = activity.getPackageManager()
				.queryIntentActivities(intent, 0);
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	private static final int REQ_START_STANDALONE_PLAYER = 1;
	private static final int REQ_RESOLVE_SERVICE_MISSING = 2;

	/**
	 * A null intent does nothing. A resolvable one starts with request code 1; otherwise the
	 * YouTube service-missing error dialog is shown with request code 2.
	 */
	void Checkplayer(Intent intent) {
		if (intent != null) {
			if (canResolveIntent(intent)) {
				activity.startActivityForResult(intent,
						REQ_START_STANDALONE_PLAYER);
			} else {
				// Could not resolve the intent - must need to install or update
				// the YouTube API service.
				YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(
						activity, REQ_RESOLVE_SERVICE_MISSING).show();
			}
		}
	}

	/**
	 * Draws an opaque rounded rectangle with 12 px corner radius, then draws the bitmap in SRC_IN
	 * mode. Only pixels inside the rectangle survive, so the corners come out transparent. Under
	 * SRC_IN only the paint's alpha counts, so the paint colour works as a mask.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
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

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onLoaded(String Url) {
		player.play();

	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onVideoEnded() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {

	}

	@Override
	public void onAdStarted() {

	}

	/**
	 * The fragment mode is "LoadRelateds" when type is "SearchChanel" or "LoadRelateds", and
	 * "LoadRelated" otherwise. The feed URL is built from the map's "Id" key. The fragment
	 * replaces frame with slide animations and is put on the back stack, so Back returns to this
	 * list.
	 */
	void addFragmentToStack(HashMap<String, String> pos) {
		String tex = "";
		if (type == "SearchChanel" || type == "LoadRelateds") {
			tex = "LoadRelateds";
		} else {
			tex = "LoadRelated";
		}
		Fragment newFragment = ListYoutubeSearch.newInstance(
				"http://gdata.youtube.com/feeds/api/videos/" + pos.get("Id")
						+ "/related?", tex, pos, fr, "Related Vedio", frame);
		FragmentTransaction ft = fr.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit,
				R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_right_exit);
		ft.replace(frame, newFragment);
		ft.addToBackStack(null);
		ft.commit();

	}

	/**
	 * Appends a "First" marker row and keeps the map in prev; no change notification is sent here.
	 */
	public void LoadView(HashMap<String, String> pos) {
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("State", "First");
		data.add(h);
		this.Loadview = true;
		this.prev = pos;
	}

	/**
	 * Performs a blocking download, so it must run off the UI thread as Operation does. A new map
	 * is made for each match, so the result holds only the last thumbnail URL under "img", or is
	 * empty when nothing matches.
	 */
	HashMap<String, String> GetInformationUser(String Id) {
		String htm = utls.DownloadPage("https://gdata.youtube.com/feeds/api/users/"
				+ Id);

		Pattern.compile("<yt:userId>(.+?)<");
		Matcher mat6 = Pattern.compile("<media:thumbnail url='(.+?)'")
				.matcher(htm);

		HashMap<String, String> mp = new HashMap<String, String>();
		while (mat6.find()) {

			mp = new HashMap<String, String>();
			mp.put("img", mat6.group(1).toString());
		}
		return mp;
	}

	/**
	 * Starts itself from its constructor. It fetches the user's details on a worker thread, then
	 * on the UI thread writes "userimg" into the row at the captured position and shows that
	 * image.
	 */
	private class Operation extends AsyncTask<String, Void, HashMap<String, String>> {

		private ImageView img;
		private int postion;

		Operation(ImageView img, String uri, int position) {

			this.img = img;
			this.postion = position;
			execute(uri);
		}

		// can use UI thread here
		@Override
		protected void onPreExecute() {
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected HashMap<String, String> doInBackground(final String... args) {

			return GetInformationUser(args[0]);
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final HashMap<String, String> result) {
			// The position was captured when the task was created; if rows were added or removed
			// since, the value goes into whatever row is now at that index. When no thumbnail was
			// found, null is stored.
			data.get(postion).put("userimg", result.get("img"));
			imageLoadercom.DisplayImage(result.get("img"), img);
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	/**
	 * Stops the inline media, then opens PlayerManegarV for row post with its video id, title,
	 * user id and Type "Normal".
	 */
	@Override
	public void OnFullScreen(boolean Full, MediaPlayer mp, boolean from) {
		if (mp != null)
			mp.stop();
		Intent quick = new Intent(activity, PlayerManegarV.class);
		quick.putExtra("ID", data.get(post).get("IdVedio"));
		quick.putExtra("title", data.get(post).get("title"));
		quick.putExtra("IDU", data.get(post).get("userId"));
		quick.putExtra("Type", "Normal");
		activity.startActivity(quick);

	}

	@Override
	public void Loded(Object[] data) {

	}

	@Override
	public void OnLockScreen(boolean lock) {

	}

	@Override
	public void OnMute(boolean mute) {

	}

	@Override
	public void OnOriantationScreen(boolean oriant) {

	}

	@Override
	public void OnChangeVedio(String idv) {

	}

	/**
	 * Keeps the player's stream list and chosen stream for the second menu's offline action, then
	 * shows that menu anchored at v with post as its data.
	 */
	@Override
	public void OnMore(View v, List<com.Prinevik.playervxm.YoutubeItem> urls,
			com.Prinevik.playervxm.YoutubeItem urlv) {
		this.urls = urls;
		this.urlv = urlv;
		quickAction2.SetData(post);
		quickAction2.show(v);

	}

	/**
	 * Pauses the inline player, printing any exception instead of throwing it, then opens the
	 * floating player for row post with the current resolution.
	 */
	@Override
	public void OnCashing(List<com.Prinevik.playervxm.YoutubeItem> urls,
			com.Prinevik.playervxm.YoutubeItem urlv) {
		try{
		if (VideoWall != null)
			VideoWall.Puase();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
				new PopPlayerManegar(activity, data.get(
						post).get("IdVedio"),
						(String) utls.getResluotion(activity)[0],
						(Integer) utls.getResluotion(activity)[1],
						1);
		

	}

	@Override
	public void OnClose() {
		
	}

}
