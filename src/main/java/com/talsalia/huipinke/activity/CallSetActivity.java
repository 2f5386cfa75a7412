/*
 * Call settings: initViews wires the back button and the network row, loadData sets the title, and
 * onClick routes by view id, either starting NetWorkActivity through AppManager or finishing.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.R;

/** 通话设置: one row that opens the network settings screen. */
public class CallSetActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView callset_network;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.call_set);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		callset_network = (TextView) getView(R.id.callset_network);
		back_btn.setOnClickListener(this);
		callset_network.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("通话设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callset_network:
			// Started on top of this screen, so leaving NetWorkActivity comes back here.
			AppManager.getAppManager().startActivity(this, NetWorkActivity.class);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
