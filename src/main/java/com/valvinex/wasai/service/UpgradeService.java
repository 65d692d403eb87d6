package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService {
	/**
	 * The latest version's upgrade info, or null.
	 */
	public Upgrade getUpgradeInfo() {
		return ApiClient.get("upgrade", "", new TypeReference<Upgrade>() {});
	}

	/** Told the download's progress; answers whether to go on. */
	public interface ProgressListener {
		boolean onProgress(int percent);
	}

	/**
	 * Downloads the APK to the target file, telling the listener the progress; stops early when it
	 * answers false. False when the download failed.
	 */
	public boolean download(String apkUrl, File target, ProgressListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[1024];
				int count = 0;
				int n;
				boolean goOn = true;
				while (goOn && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					goOn = listener.onProgress((int) (count * 100L / length));
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
