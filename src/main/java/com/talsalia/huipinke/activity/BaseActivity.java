/*
 * Base for the app's screens: subclasses fill in the hooks, and getView looks up views by id in
 * the content that initViews sets.
 */
package com.talsalia.huipinke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

/**
 * Every screen is built in the same order: initVariables, full screen, initViews, loadData.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * True by default; a subclass that wants to keep the status bar must set it false in
	 * initVariables, the only hook that runs before onCreate checks it.
	 */
	protected boolean mAllowFullScreen = true;
	protected Handler mhandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariables();
		if (mAllowFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// loadData runs after initViews because subclasses fill the views that initViews found.
		initViews(savedInstanceState);
		loadData();
	}

	public void initVariables() {
	}

	public abstract void initViews(Bundle savedInstanceState);

	public abstract void loadData();

	public View getView(int id) {
		return findViewById(id);
	}
}
