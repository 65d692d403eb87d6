/*
 * Applies download events to the upgrade screen's dialog on its looper. Progress copies the
 * activity's progress field into the bar. Done dismisses the dialog and installs the APK, and
 * failed dismisses it with a toast.
 */
package com.valvinex.wasai.views.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Download progress on the dialog; done installs the APK, failed says so. Ignored once cancelled.
 */
public class DownloadHandler extends Handler {
	final UpgradeActivity activity;

	public DownloadHandler(UpgradeActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A cancel clears isRunning, so progress or result messages still queued from the download
		// thread are dropped and leave the dismissed dialog alone.
		if (!activity.isRunning) {
			return;
		}
		if (msg.what == activity.statusDownloading) {
			activity.progressBar.setProgress(activity.progress);
		} else if (msg.what == activity.statusDone) {
			activity.progressDialog.dismiss();
			activity.installApk();
		} else if (msg.what == activity.statusFailed) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
