package com.talsalia.huipinke.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talsalia.huipinke.tools.ContactDB;

/** Reads the phone's contacts into ContactDB again, off the main thread, then stops. */
public class ContacterSyncService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				ContactDB.Instance().reload();
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
