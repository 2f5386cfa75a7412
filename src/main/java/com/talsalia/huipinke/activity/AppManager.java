/*
 * Lazily created process-wide singleton whose startActivity overloads build an explicit Intent for
 * a class and start it from the given context, copying a bundle's extras only when one is passed.
 */
package com.talsalia.huipinke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppManager {
	private static AppManager instance;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
