package com.nordetix.selfiecamera.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP helper; call it off the main thread.
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";
	/**
	 * Milliseconds: 15 seconds for connecting and again for each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POSTs body as JSON to url and returns the response text, or null when the request fails or
	 * the server does not answer 200.
	 */
	public static String post(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			try {
				// body must not be null; a NullPointerException here is not caught.
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			// Every other code, including other 2xx codes, gives null.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "POST " + url + " answered " + code);
				return null;
			}
			return AppUtils.readString(connection.getInputStream());
		} catch (IOException e) {
			Log.e(TAG, "POST " + url + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including both early returns.
				connection.disconnect();
			}
		}
	}
}
