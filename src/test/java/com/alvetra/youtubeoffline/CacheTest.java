/*
 * Robolectric tests for offline caching: saving a video from the row menu, playing it from the
 * Cache screen, pausing and resuming with a byte Range, ServiceCatch downloads from its start
 * intent, and the progress text and delete on a cache row. Downloaded files live under external
 * storage at Setting.PathSaveDir plus the row's path. Setting.mAdapter and its database are static
 * state shared with the app. The helpers poll that state, and two of them are reused from
 * AccountTest.
 */
package com.alvetra.youtubeoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Prinevik.MSPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import standin.VideoService;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	VideoService service;

	@Before
	public void setUp() throws Exception {
		service = StandIn.start();
	}

	static File cached(VideoCash vd) {
		// The directory and path are joined as plain strings, so any separator must come from
		// PathSaveDir or the stored path.
		return new File(Environment.getExternalStorageDirectory(), Setting.PathSaveDir + vd.getPath());
	}

	static byte[] read(File file) throws Exception {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		// The file length is cast to int, so this reader only suits files under 2 GB, which covers
		// these test downloads.
		byte[] data = new byte[(int) in.length()];
		in.readFully(data);
		in.close();
		return data;
	}

	/** The Cache screen's list, shown in the main frame. */
	static ListView cacheList(MainActivity activity) throws Exception {
		// The list is the first child of the first child of the main frame. It appears only after
		// the Cache screen has been added, so the helper polls for it.
		final ViewGroup frame = (ViewGroup) activity.findViewById(R.id.Frame);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) frame.getChildAt(0)).getChildAt(0) instanceof ListView;
			}
		});
		return (ListView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
	}

	/** The stored row of the video once its state is the one given. */
	static VideoCash waitState(final String videoId, final String state) throws Exception {
		// A one-element array lets the anonymous Callable store its match. If several rows match,
		// the last one in database order wins.
		final VideoCash[] found = new VideoCash[1];
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (VideoCash vd : Setting.mAdapter.database.getAllVedio())
					if (vd.getVideoId().equals(videoId) && state.equals(vd.getState()))
						found[0] = vd;
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void saveOfflineDownloadsTheStreamAndTheCacheScreenPlaysIt() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		activity.menu.toggle();
		activity.findViewById(R.id.Trend).performClick();
		StandIn.waitRequest("GET https://gdata.youtube.com/feeds/api/standardfeeds/US/on_the_web?start-index=1&max-results=15&v=2.1");
		VideoService.Video video = service.standard("on_the_web", null).get(0);
		AccountTest.rowMenu(activity);
		AccountTest.action("Save Offline");
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The badge shows "01" while one download is queued and goes back to "00" once it
				// completes.
				return "01".equals(MainActivity.buble.getText().toString());
			}
		});
		VideoCash vd = waitState(video.id, "Complete");
		assertEquals("00", MainActivity.buble.getText().toString());
		assertArrayEquals(service.streamBytes(video.id, "18"), read(cached(vd)));
		// Data holds total and downloaded bytes separated by ";". The two numbers are equal once
		// the whole seconds * 1000-byte stream has been received.
		assertEquals(video.seconds * 1000 + ";" + video.seconds * 1000, vd.getData());
		activity.menu.toggle();
		activity.findViewById(R.id.cache).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Setting.mAdapter.getCount() == 1;
			}
		});
		ListView list = cacheList(activity);
		View row = Setting.mAdapter.getView(0, null, list);
		assertEquals(video.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Complete", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// Clicking the row plays the cached file: PlayerPopupService starts with the file's
		// absolute path and mode "url".
		list.performItemClick(row, 0, 0);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PlayerPopupService.class.getName(), started.getComponent().getClassName());
		assertEquals(cached(vd).getAbsolutePath(), started.getStringExtra(PlayerPopupService.EXTRA_IDVedio));
		assertEquals("url", started.getStringExtra(PlayerPopupService.EXTRA_Mode));
	}

	@Test
	public void pauseStopsTheDownloadAndResumeAsksForTheRestOnly() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		final VideoService.Video video = service.videos.get("trip1xxxxxx");
		Setting.Show = true;
		activity.menu.toggle();
		activity.findViewById(R.id.cache).performClick();
		// The download is queued straight on the adapter, not through the row menu, and is then
		// awaited in the Playing state.
		Setting.mAdapter.AddVedioCashing(video.id, video.title);
		final VideoCash playing = waitState(video.id, "Playing");
		final ListView list = cacheList(activity);
		View decor = activity.getWindow().getDecorView();
		// The window is measured and laid out at 480x800, so the list has a real size before rows
		// are built from it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View row = Setting.mAdapter.getView(0, null, list);
				return "Playing".equals(((VideoCash) row.findViewById(R.id.Img_clic).getTag()).getState()) && cached(playing).length() > 0;
			}
		});
		// Progress reports already posted are shown first, as the device's looper would have.
		View pause = Setting.mAdapter.getView(0, null, list).findViewById(R.id.Img_clic);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pause.performClick();
		// The adapter's helper maps each row id to its running Cashingdown task. The pause counts
		// as done once that task has finished or been cancelled.
		final Cashingdown task = (Cashingdown) Setting.mAdapter.helper.get((int) playing.getId());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled();
			}
		});
		// A short pause lets the stopped task settle before the partial size is read. Resume then
		// depends on that size.
		Thread.sleep(300);
		long partial = cached(playing).length();
		assertEquals("Paused", waitState(video.id, "Paused").getState());
		assertTrue(partial > 0 && partial < video.seconds * 1000);
		Setting.mAdapter.getView(0, null, list).findViewById(R.id.Img_clic).performClick();
		VideoCash done = waitState(video.id, "Complete");
		assertArrayEquals(service.streamBytes(video.id, "18"), read(cached(done)));
		// Resuming asks only for the rest of the stream: if 12000 bytes were saved, the request
		// carries "Range: bytes=12000-".
		assertTrue(service.requests.contains("GET http://www.youtube.com/videoplayback?id=" + video.id + "&itag=18 Range: bytes=" + partial + "-"));
	}

	@Test
	public void serviceCatchDownloadsFromItsStartIntent() throws Exception {
		VideoService.Video video = service.videos.get("car2xxxxxxx");
		VideoCash vd = new VideoCash();
		vd.setPath("fromservice");
		Intent intent = new Intent().putExtra(ServiceCatch.EXTRA_Url, "http://www.youtube.com/videoplayback?id=" + video.id + "&itag=36")
				.putExtra(ServiceCatch.EXTRA_Path, vd.getPath()).putExtra(ServiceCatch.EXTRA_VideoCash, vd);
		// The first start command, with start id 1, downloads the video stream and must put the
		// service in the foreground.
		ServiceController<ServiceCatch> controller = Robolectric.buildService(ServiceCatch.class, intent).create().startCommand(0, 1);
		final ServiceCatch service = controller.get();
		assertEquals(1337, shadowOf(service).getLastForegroundNotificationId());
		// A picture server ignores the range of a resumed download and sends the whole file.
		VideoCash picture = new VideoCash();
		picture.setPath("picture");
		String url = "http://i3.ytimg.com/vi/" + video.id + "/default.jpg";
		// 10 bytes are written first, so the download below counts as a resume; the final size
		// must equal the full size from getsize, not 10 bytes more.
		cached(picture).getParentFile().mkdirs();
		FileOutputStream partial = new FileOutputStream(cached(picture));
		partial.write(new byte[10]);
		partial.close();
		controller.withIntent(new Intent().putExtra(ServiceCatch.EXTRA_Url, url).putExtra(ServiceCatch.EXTRA_Path, picture.getPath())
				.putExtra(ServiceCatch.EXTRA_VideoCash, picture)).startCommand(0, 2);
		// The service stops itself only after both commands are finished; the files are checked
		// after that.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		assertArrayEquals(this.service.streamBytes(video.id, "36"), read(cached(vd)));
		assertEquals(new Utlz().getsize(url), cached(picture).length());
	}

	@Test
	public void progressTextFollowsTheTotalAndDownloadedData() throws Exception {
		MainActivity activity = MainActivityTest.launch();
		// A row whose data is "2097152;1048576" is 1 MB done of 2 MB. It shows as 50% with
		// 1.00/2.00MB, and the progress bar counts in KB: max 2048, progress 1024.
		VideoCash vd = Setting.mAdapter.database.createVideoCash("Half", "half", "", "Playing", "car1xxxxxxx", "2097152;1048576");
		// A new adapter is built so it reads the database again and includes the row just created.
		Setting.mAdapter = new AdabterCashing(activity, activity);
		View row = Setting.mAdapter.getView(0, null, new ListView(activity));
		assertEquals("50% - 1.00/2.00MB", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(2048, ((android.widget.ProgressBar) row.findViewById(R.id.progressBar1)).getMax());
		assertEquals(1024, ((android.widget.ProgressBar) row.findViewById(R.id.progressBar1)).getProgress());
		cached(vd).getParentFile().mkdirs();
		// An empty file is created at the row's path so the delete can be shown to remove it.
		new FileOutputStream(cached(vd)).close();
		// The Delete view works only while ShowDelCash is set; the flag is cleared again so other
		// tests are unaffected.
		Setting.ShowDelCash = true;
		row = Setting.mAdapter.getView(0, null, new ListView(activity));
		row.findViewById(R.id.Delete).performClick();
		Setting.ShowDelCash = false;
		assertEquals(0, Setting.mAdapter.getCount());
		assertTrue(!cached(vd).exists());
	}
}
