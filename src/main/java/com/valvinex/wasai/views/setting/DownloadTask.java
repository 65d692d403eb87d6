/*
 * Fetches the APK into saveDir/wasai.apk on its own thread and reports through the activity's
 * downloadHandler. Each progress callback stores the percent, posts statusDownloading and returns
 * isRunning, so clearing that flag asks UpgradeService to stop. The last message is statusDone or
 * statusNone.
 */
package com.valvinex.wasai.views.setting;

import com.valvinex.wasai.service.UpgradeService;

import java.io.File;

/**
 * Downloads the APK to saveDir/wasai.apk with progress; stops when isRunning goes false.
 */
public class DownloadTask extends Thread {
	final VersionInfoActivity activity;

	public DownloadTask(VersionInfoActivity activity) {
		this.activity = activity;
		// Set on the constructing thread, so a false left by an earlier cancel cannot stop this
		// download at its first progress callback.
		activity.isRunning = true;
		if (activity.saveDir == null) {
			activity.saveDir = activity.getFilesDir().getPath();
		}
	}

	@Override
	public void run() {
		boolean done = new UpgradeService().download(activity.upgradeInfo.getApkUrl(),
				new File(activity.saveDir, "wasai.apk"), new UpgradeService.ProgressListener() {
					@Override
					public boolean onProgress(int percent) {
						activity.downloadProgress = percent;
						activity.downloadHandler.sendEmptyMessage(activity.statusDownloading);
						return activity.isRunning;
					}
				});
		activity.downloadHandler.sendEmptyMessage(done ? activity.statusDone : activity.statusNone);
	}
}
