/*
 * About screen: it sets the title, shows the installed package's versionName after "版本：", and the
 * back button closes it.
 */
package com.talsalia.huipinke.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView about_version;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		about_version = (TextView) getView(R.id.about_version);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("关于我们");
		try {
			// Flags 0 asks for no extra package data, because only versionName is read.
			about_version.setText("版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup uses this app's own package name; if it still fails, the version line
			// keeps its layout text.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
