package com.talsalia.huipinke;

import android.app.Application;

import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.tools.CallsLogUtils;
import com.talsalia.huipinke.tools.ContactDB;

/**
 * Restores the saved session at process start and hands the context to the singletons that read
 * the phone's call log and contacts.
 */
public class HuipinkeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		UserConfig.instance().readUserConfig(this);
		CallsLogUtils.init(this);
		ContactDB.init(this);
	}
}
