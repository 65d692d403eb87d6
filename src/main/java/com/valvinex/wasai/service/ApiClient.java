package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET/POST + JSON plumbing shared by the services.
 */
public class ApiClient {
	/** The API's base URL, ending in "/": system property wasai.api, else this machine's stub server. */
	public static String baseUrl = System.getProperty("wasai.api", "http://127.0.0.1:8089/");

	static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Builds "a=1&b=2" from name/value pairs; null values are left out.
	 */
	static String params(Object... pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				if (pairs[i + 1] == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * GETs path?query and reads the JSON answer, or null on an IO error.
	 */
	static <T> T get(String path, String query, TypeReference<T> type) {
		return call(path + "?" + query, null, type);
	}

	/**
	 * POSTs the form body to path and reads the JSON answer, or null on an IO error.
	 */
	static <T> T post(String path, String form, TypeReference<T> type) {
		return call(path, form, type);
	}

	private static <T> T call(String path, String form, TypeReference<T> type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			try {
				return MAPPER.readValue(in, type);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
