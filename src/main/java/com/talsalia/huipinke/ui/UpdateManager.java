/*
 * Asks the user whether to update and, on the positive button, downloads the file at url into
 * external storage. The download runs on a background thread. When it succeeds, an install view
 * intent is posted to the main looper and started from there. download is reached only from that
 * dialog button.
 */
package com.talsalia.huipinke.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.talsalia.huipinke.tools.HttpUtils;

import java.io.File;

/**
 * Offers the new version; 立即更新 downloads the apk and hands it to the installer.
 */
public class UpdateManager {
	private Context mContext;
	private String url;
	private String currentVersion;

	public UpdateManager(Context context, String url, String currentVersion) {
		this.mContext = context;
		this.url = url;
		this.currentVersion = currentVersion;
	}

	public void checkUpdate() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本")
				.setMessage("当前版本：" + currentVersion + "，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		// The file name is the url's last path segment, so .../files/huipinke.apk gives
		// huipinke.apk. With no slash, lastIndexOf returns -1 and the whole url becomes the name.
		final File apk = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf("/") + 1));
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (HttpUtils.download(url, apk)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				}
			}
		}.start();
	}
}
