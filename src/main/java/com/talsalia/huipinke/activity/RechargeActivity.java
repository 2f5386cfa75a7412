/*
 * Recharge-card screen: a submit click trims the card number and card password, requires both, and
 * sends them through AppActionImpl.Recharge. On code 1 the reply's new balance replaces
 * UserConfig.balance in memory. The server's msg is shown in a confirm dialog for every parsed
 * reply, and a network error shows a toast.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.tools.TUtils;
import com.talsalia.huipinke.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView recharge_commit;
	private EditText et_card_no, et_card_pwd;
	/**
	 * Built in initVariables, which BaseActivity runs before the views exist, so it is ready for
	 * any reply.
	 */
	private DialogManager dm;
	/**
	 * The shared UserConfig, so BalanceActivity's loadData shows the updated figure straight away.
	 */
	private UserConfig config;

	@Override
	public void initVariables() {
		super.initVariables();
		dm = new DialogManager(this);
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recharge);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		recharge_commit = (TextView) getView(R.id.recharge_commit);
		et_card_no = (EditText) getView(R.id.et_card_no);
		et_card_pwd = (EditText) getView(R.id.et_card_pwd);
		back_btn.setOnClickListener(this);
		recharge_commit.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("充值");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_commit:
			String cardNo = et_card_no.getText().toString().trim();
			String cardPwd = et_card_pwd.getText().toString().trim();
			// One prompt covers both fields: if either is blank, no request is sent.
			if (IcallUtils.isNull(cardNo) || IcallUtils.isNull(cardPwd)) {
				TUtils.showShort(this, "请输入卡号和密码");
			} else {
				recharge(cardNo, cardPwd);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void recharge(String cardNo, String cardPwd) {
		AppAction app = new AppActionImpl(this);
		app.Recharge(cardNo, cardPwd, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						// String.valueOf accepts a number or a string, so 30 becomes "30"; the
						// value is not written to preferences here.
						config.balance = String.valueOf(response.getJSONObject("data").get("balance"));
					}
					dm.createDialogForConfirm(response.getString("msg")).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(RechargeActivity.this, "网络连接失败，请检查网络");
			}
		});
	}
}
