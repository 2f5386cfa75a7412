/*
 * Runs only in the constructor: it checks for IMAGE_NAME in a data directory on external storage
 * and, when the file is missing, creates the directory and copies the raw resource into it in 1 KB
 * chunks.
 */
package com.talsalia.huipinke.db;

import android.content.Context;
import android.os.Environment;

import com.talsalia.huipinke.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Puts the share image (res/raw) on external storage as data/IMAGE_NAME for the share kit. */
public class DBManager {
	public static final String IMAGE_NAME = "share.png";

	public DBManager(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/data/");
		File file = new File(dir, IMAGE_NAME);
		// An existing file is kept as it is, so later constructions do nothing.
		if (file.exists()) {
			return;
		}
		dir.mkdirs();
		// try-with-resources closes both streams even when a read or write throws.
		try (InputStream in = context.getResources().openRawResource(R.raw.share);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
