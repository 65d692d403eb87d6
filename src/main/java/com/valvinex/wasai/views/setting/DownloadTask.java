package com.valvinex.wasai.views.setting;

import com.valvinex.wasai.service.UpgradeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the APK to saveDir/wasai.apk with progress; stops when isRunning goes false.
 */
public class DownloadTask extends Thread {
	final VersionInfoActivity activity;

	public DownloadTask(VersionInfoActivity activity) {
		this.activity = activity;
		activity.isRunning = true;
		if (activity.saveDir == null) {
			activity.saveDir = activity.getFilesDir().getPath();
		}
	}

	@Override
	public void run() {
		HttpURLConnection conn = new UpgradeService().openDownload(activity.upgradeInfo.getApkUrl());
		if (conn == null) {
			activity.downloadHandler.sendEmptyMessage(activity.statusNone);
			return;
		}
		try {
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(activity.saveDir, "wasai.apk"));
			byte[] buf = new byte[1024];
			int count = 0;
			int n;
			while (activity.isRunning && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				activity.downloadProgress = (int) (count * 100L / length);
				activity.downloadHandler.sendEmptyMessage(activity.statusDownloading);
			}
			out.close();
			in.close();
			activity.downloadHandler.sendEmptyMessage(activity.statusDone);
		} catch (IOException e) {
			activity.downloadHandler.sendEmptyMessage(activity.statusNone);
		} finally {
			conn.disconnect();
		}
	}
}
