/*
 * Runs two start-up tasks from its constructor. It sends the installed version name to the server,
 * and on a code of 1 it records in UserConfig that an update exists and where. It also downloads
 * the configured prompt sound into local storage on a background thread when the file is not
 * already there. Both tasks run asynchronously, so the constructor returns before either finishes.
 */
package com.talsalia.huipinke.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.tools.HttpUtils;
import com.talsalia.huipinke.tools.IcallUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run after login: asks the server for an update and fetches the call prompt sound once.
 */
public class PreLoading {

	public PreLoading(Context context) {
		final UserConfig config = UserConfig.instance();
		// If the package lookup fails, the server is asked about an empty version name.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		new AppActionImpl(context).UpdateVersion(versionName, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Any code other than 1 leaves isupdate and update_url untouched. A reply
					// missing code, data or path is logged and also changes nothing.
					if (response.getInt("code") == 1) {
						config.isupdate = true;
						config.update_url = response.getJSONObject("data").getString("path");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// OutCallActivity plays the sound from <external storage>/data/, named after the url's last
		// path segment.
		final String sound = config.sound;
		// Skips the download for a null or blank sound, for the exact value "123", and for any
		// value without a slash, since the file name is taken after the last '/'.
		if (!IcallUtils.isNull(sound) && !sound.equals("123") && sound.indexOf("/") > -1) {
			final File file = new File(Environment.getExternalStorageDirectory() + "/data/",
					sound.substring(sound.lastIndexOf("/") + 1));
			// An existing file is never re-downloaded, even if the server content has changed.
			if (!file.exists()) {
				// The download blocks on the network, so it runs on its own thread.
				new Thread() {
					@Override
					public void run() {
						HttpUtils.download(sound, file);
					}
				}.start();
			}
		}
	}
}
