/*
 * Lazily created singleton: readUserConfig loads six fields from the "UserConfig" preferences,
 * saveUserConfig writes the same six back, and exit logs out, clears the password and saves. The
 * fields are public and changed directly by screens, so a change reaches disk only when someone
 * calls saveUserConfig.
 */
package com.talsalia.huipinke.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in account and the values the server hands out, kept for the whole process.
 */
public class UserConfig {
	private static final String PREFS = "UserConfig";
	private static UserConfig instance;

	public String phone = "";
	public String password = "";
	public String balance = "0";
	public String sound = "";
	public String hotline = "";
	/**
	 * txt, update_url, buycash and isupdate are not part of reading or saving, so they are back to
	 * these defaults after a restart.
	 */
	public String txt = "";
	public String update_url = "";
	public String buycash = "0";
	public boolean isLogin;
	public boolean isupdate;

	public static synchronized UserConfig instance() {
		if (instance == null) {
			instance = new UserConfig();
		}
		return instance;
	}

	public void readUserConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		phone = sp.getString("phone", "");
		password = sp.getString("password", "");
		isLogin = sp.getBoolean("isLogin", false);
		balance = sp.getString("balance", "0");
		sound = sp.getString("sound", "");
		hotline = sp.getString("hotline", "");
	}

	public void saveUserConfig(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("phone", phone)
				.putString("password", password)
				.putBoolean("isLogin", isLogin)
				.putString("balance", balance)
				.putString("sound", sound)
				.putString("hotline", hotline)
				.commit();
	}

	public void exit(Context context) {
		// The phone is kept, so LoginActivity can prefill it next time.
		isLogin = false;
		password = "";
		saveUserConfig(context);
	}
}
