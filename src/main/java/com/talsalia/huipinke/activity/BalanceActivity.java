/*
 * Balance screen: loadData first shows the cached UserConfig.balance, then asks the server through
 * AccountQuery and, on code 1, writes the fresh balance into the shared UserConfig and shows it
 * along with the valid date.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView balance_num, balance_date;
	/**
	 * The process-wide UserConfig, shared with the login and recharge screens, so a balance
	 * written here is the one later screens read.
	 */
	private UserConfig config;

	@Override
	public void initVariables() {
		super.initVariables();
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.balance);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		balance_num = (TextView) getView(R.id.balance_num);
		balance_date = (TextView) getView(R.id.balance_date);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("我的余额");
		// Shown before the request returns so the line is not empty; for example, a cached "12.5"
		// reads 余额：12.5元 until the reply replaces it.
		balance_num.setText("余额：" + config.balance + "元");
		AppAction app = new AppActionImpl(this);
		app.AccountQuery(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONObject data = response.getJSONObject("data");
						// get plus String.valueOf accepts the balance as either a number or a
						// string, so 12.5 becomes "12.5"; saveUserConfig is not called here, so
						// the value is kept in memory only.
						config.balance = String.valueOf(data.get("balance"));
						balance_num.setText("余额：" + config.balance + "元");
						balance_date.setText("有效期：" + data.getString("valid_date"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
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
