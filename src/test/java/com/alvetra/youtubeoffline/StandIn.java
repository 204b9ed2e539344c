package com.alvetra.youtubeoffline;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import standin.VideoService;

/**
 * Test and run support: the video-service stand-in (started afresh for each test), the sign-in stand-in
 * (Robolectric's AccountManager given an account and its token) and waiting on the main looper.
 */
public class StandIn {
	static VideoService service;

	/** A stand-in with the data set as shipped: each test starts from the same data. */
	static synchronized VideoService start() throws Exception {
		if (service != null)
			service.stop();
		service = new VideoService(new File("stubs/standin/videos.tsv"));
		service.start(new File(System.getProperty("standin.keys")), "changeit");
		return service;
	}

	/** Gives the device the Google account whose token the stand-in takes as that user. */
	static Account addAccount(String name, String token) {
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		Account account = new Account(name, "com.google");
		shadowOf(manager).addAccount(account);
		manager.setAuthToken(account, "oauth2:https://gdata.youtube.com", token);
		return account;
	}

	/** Runs the main looper until the stand-in has had the request. */
	static void waitRequest(final String request) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.requests.contains(request);
			}
		});
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call())
					return;
			} catch (RuntimeException notYet) {
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}
}
