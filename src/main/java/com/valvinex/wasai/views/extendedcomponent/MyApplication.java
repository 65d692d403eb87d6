/*
 * Process-wide state kept in static fields: the application context, the logged-in account, the
 * version code, a per-process session id, and click flags that persist. Helpers that use context
 * work only after onCreate has run.
 */
package com.valvinex.wasai.views.extendedcomponent;

import java.util.UUID;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	public static String account;
	public static int versionNum;
	/**
	 * Generated once when the class loads. It stays the same for the life of the process and
	 * changes in each new process.
	 */
	private static final String sessionId = UUID.randomUUID().toString();
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// The guard skips a second init if the image loader is already set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static Context getContext() {
		return context;
	}

	public static boolean isLoggedIn() {
		// Any non-null account counts as logged in, and setting it back to null logs out.
		return account != null;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static boolean hasClicked(String key) {
		return context.getSharedPreferences("clicked", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setClicked(String key) {
		// apply writes to disk in the background, but later reads in this process see true at
		// once.
		context.getSharedPreferences("clicked", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
	}

	public static void loadVersionNum() {
		try {
			versionNum = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// If the app's own package cannot be found, the version number falls back to 0.
			versionNum = 0;
		}
	}
}
