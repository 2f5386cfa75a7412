/*
 * Login flow: a click on the login button trims the phone and password, checks that each is
 * filled, and sends them through AppActionImpl.Login. A code 1 reply stores the credentials plus
 * balance, hotline and sound from data in the shared UserConfig, persists them, then returns
 * RESULT_OK. Any other code shows the server's msg and keeps the screen open.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen, started by MainActivity for request 100; a good login ends it with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private EditText et_phone, et_pwd;
	private TextView login_btn;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		et_phone = (EditText) getView(R.id.et_phone);
		et_pwd = (EditText) getView(R.id.et_pwd);
		login_btn = (TextView) getView(R.id.login_btn);
		back_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("登录");
		// Prefills the phone number loaded from preferences at startup; exit keeps the phone and
		// clears only the password, so after logging out only the password needs typing.
		et_phone.setText(UserConfig.instance().phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String phone = et_phone.getText().toString().trim();
			String password = et_pwd.getText().toString().trim();
			// The phone is checked first, so with both fields empty only the phone prompt appears.
			if (IcallUtils.isNull(phone)) {
				Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (IcallUtils.isNull(password)) {
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				login(phone, password);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The parameters are final because the anonymous listener captures them, to store once the
	 * server accepts them.
	 */
	private void login(final String phone, final String password) {
		AppAction app = new AppActionImpl(this);
		app.Login(phone, password, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONObject data = response.getJSONObject("data");
						UserConfig config = UserConfig.instance();
						config.phone = phone;
						config.password = password;
						config.isLogin = true;
						config.balance = data.getString("balance");
						config.hotline = data.getString("hotline");
						config.sound = data.getString("sound");
						// Saved before setResult and finish so the session survives a restart;
						// readUserConfig reloads these same keys.
						config.saveUserConfig(LoginActivity.this);
						setResult(RESULT_OK);
						finish();
					} else {
						new DialogManager(LoginActivity.this).createDialogForConfirm(response.getString("msg")).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, such as no network or a timeout, gets this toast and leaves
				// the fields as typed.
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
