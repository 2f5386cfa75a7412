/*
 * Fetches a bitmap from a URL on a new thread per request and delivers it through ImageCallBack on
 * the main thread. Successful results are kept in a per-instance map keyed by URL. A later request
 * for the same URL answers at once from that map without starting a thread.
 */
package com.talsalia.huipinke.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads images off the main thread, keeps them by url, answers on the main thread (null on failure). */
public class AsyncBitmapLoader {
	/**
	 * The map is written only inside the main-looper Runnable, so puts happen on the main thread.
	 */
	private Map<String, Bitmap> cache = new HashMap<>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public void loadBitmap(String unused, Context context, final ImageView imageView, final String url,
			final ImageCallBack callBack) {
		// A cache hit calls back synchronously, before loadBitmap returns. A miss calls back later
		// from the main looper.
		if (cache.containsKey(url)) {
			callBack.imageLoad(imageView, cache.get(url));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// Any failure, such as a bad URL, an I/O error or undecodable data, leaves
					// bitmap null and is only logged.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				// Posting to the main looper lets the callback touch the ImageView.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Null results are not cached, so a failed URL is fetched again on the
						// next request.
						if (result != null) {
							cache.put(url, result);
						}
						callBack.imageLoad(imageView, result);
					}
				});
			}
		}.start();
	}

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
