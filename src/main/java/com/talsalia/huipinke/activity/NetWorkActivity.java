/*
 * Screen titled for network settings, with a button that opens the system Wi-Fi settings and a
 * back button that closes it. loadData sets the title, so it depends on initViews having bound
 * main_title first.
 */
package com.talsalia.huipinke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.R;

public class NetWorkActivity extends BaseActivity implements View.OnClickListener {

	private TextView network_set;// 网络设置
	private TextView back_btn;
	private TextView main_title;

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.network);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		network_set = (TextView) getView(R.id.network_set);
		back_btn.setOnClickListener(this);
		network_set.setOnClickListener(this);

	}

	@Override
	public void loadData() {
		main_title.setText("网络设置");
	}

	/**
	 * Dispatches by view id; only network_set and back_btn have this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_set:
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
