/*
 * Help screen: a fixed layout titled 帮助, where the back button, its only listener, finishes it.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Set in loadData because main_title is only found in initViews, which runs first.
		main_title.setText("帮助");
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
