/*
 * Applies download events on the looper it was built with. statusDownloading copies the activity's
 * downloadProgress into the bar, and statusDone closes the dialog and calls installApk. Any other
 * what, including the statusNone that DownloadTask sends on failure, closes the dialog and shows a
 * failure toast.
 */
package com.valvinex.wasai.views.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Download progress on the dialog; done installs the APK, statusNone means it failed.
 */
public class DownloadHandler extends Handler {
	final VersionInfoActivity activity;

	public DownloadHandler(VersionInfoActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.statusDownloading) {
			activity.progressBar.setProgress(activity.downloadProgress);
		} else if (msg.what == activity.statusDone) {
			activity.progressDialog.dismiss();
			activity.installApk();
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
