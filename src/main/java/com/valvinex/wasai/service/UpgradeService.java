package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Upgrade;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService {
	/**
	 * The latest version's upgrade info, or null.
	 */
	public Upgrade getUpgradeInfo() {
		return ApiClient.get("upgrade", "", new TypeReference<Upgrade>() {});
	}

	/**
	 * A connected connection to the APK (read its getContentLength() and getInputStream(), then
	 * disconnect), or null when it can't be had.
	 */
	public HttpURLConnection openDownload(String apkUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn;
			}
		} catch (IOException e) {
			// falls through to null
		}
		if (conn != null) {
			conn.disconnect();
		}
		return null;
	}
}
