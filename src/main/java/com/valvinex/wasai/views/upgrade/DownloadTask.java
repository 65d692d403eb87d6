/*
 * Fetches the APK into apkDir/wasai.apk on its own thread. Each progress callback stores the
 * percent in the activity, posts statusDownloading and returns isRunning, so a cancel that clears
 * the flag asks UpgradeService to stop. The final message is statusDone or statusFailed.
 */
package com.valvinex.wasai.views.upgrade;

import com.valvinex.wasai.service.UpgradeService;

import java.io.File;

/**
 * Downloads the APK to apkDir/wasai.apk with progress; stops when isRunning goes false.
 */
public class DownloadTask extends Thread {
	final UpgradeActivity activity;

	public DownloadTask(UpgradeActivity activity) {
		this.activity = activity;
		// Set before the thread starts, so a false left by an earlier cancel does not end this
		// download at once.
		activity.isRunning = true;
		if (activity.apkDir == null) {
			// With no directory chosen, the APK goes to app-private storage.
			activity.apkDir = activity.getFilesDir().getPath();
		}
	}

	@Override
	public void run() {
		boolean done = new UpgradeService().download(activity.upgradeInfo.getApkUrl(),
				new File(activity.apkDir, "wasai.apk"), new UpgradeService.ProgressListener() {
					@Override
					public boolean onProgress(int percent) {
						activity.progress = percent;
						activity.downloadHandler.sendEmptyMessage(activity.statusDownloading);
						return activity.isRunning;
					}
				});
		activity.downloadHandler.sendEmptyMessage(done ? activity.statusDone : activity.statusFailed);
	}
}
