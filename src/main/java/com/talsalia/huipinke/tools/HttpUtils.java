package com.talsalia.huipinke.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	/**
	 * method 0 sends a GET with the pairs as the query, any other a form POST. Returns the body as
	 * UTF-8, or null on any failure.
	 */
	public String getJson(String url, String[] keys, String[] values, int method) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i], "UTF-8"));
			}
			if (method == 0) {
				conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(conn.getInputStream(), bytes);
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Saves the url's body to the file (its folder made when missing); true when it was saved. */
	public static boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			file.getParentFile().mkdirs();
			copy(conn.getInputStream(), new FileOutputStream(file));
			conn.disconnect();
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}
}
