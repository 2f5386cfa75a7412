/*
 * Turns each AppAction call into one Volley GET request on a queue shared by every instance. Every
 * request carries the server method name and a token hashed from a phone and password. Most calls
 * build that token from the stored UserConfig credentials. Login and ReTakePwd build it from the
 * passwords their callers pass in. Extra arguments travel as alternating name/value strings and
 * become query parameters in the order given.
 */
package com.talsalia.huipinke.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.tools.MD5;

import org.json.JSONObject;

/**
 * Sends each call as one GET to server_url?c=api&m=NAME&token=TOKEN&... through Volley.
 */
public class AppActionImpl implements AppAction {
	/**
	 * The queue is static and created lazily, so every AppActionImpl sends through one Volley
	 * queue.
	 */
	private static RequestQueue queue;
	private Context context;

	public AppActionImpl(Context context) {
		// Keeping the application context means the static queue does not hold on to whichever
		// Activity created the first instance.
		this.context = context.getApplicationContext();
		// The lock on the class makes concurrent constructors create at most one queue.
		synchronized (AppActionImpl.class) {
			if (queue == null) {
				queue = Volley.newRequestQueue(this.context);
			}
		}
	}

	/**
	 * Computes MD5(phone + MD5(password + fixed salt)), each MD5 as 32 lower-case hex digits. The
	 * same phone and password always give the same token.
	 */
	public static String token(String phone, String password) {
		return MD5.toMD5(phone + MD5.toMD5(password + "YOUR_TOKEN_SALT"));
	}

	/**
	 * The first overload takes an explicit token; the second builds one from UserConfig and
	 * delegates here.
	 */
	private void send(String m, String token, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, String... params) {
		Uri.Builder b = Uri.parse(context.getString(R.string.server_url)).buildUpon()
				.appendQueryParameter("c", "api").appendQueryParameter("m", m)
				.appendQueryParameter("token", token);
		// Reads params as name/value pairs. For ("cardno", X, "cardpwd", Y) it adds cardno=X and
		// cardpwd=Y; an odd trailing name has no value and is skipped.
		for (int i = 0; i + 1 < params.length; i += 2) {
			b.appendQueryParameter(params[i], params[i + 1]);
		}
		// With a null JSON body, Volley's JsonObjectRequest issues a GET; the reply is parsed as a
		// JSONObject before the listener sees it.
		queue.add(new JsonObjectRequest(b.build().toString(), null, listener, errorListener));
	}

	private void send(String m, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String... params) {
		// Reads whatever phone and password UserConfig holds when the call is made, so those must
		// be set before any call that uses this overload.
		UserConfig config = UserConfig.instance();
		send(m, token(config.phone, config.password), listener, errorListener, params);
	}

	@Override
	public void Login(String phone, String password, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Login cannot use the stored credentials because they may not exist yet; it hashes the
		// caller's phone and password instead.
		send("login", token(phone, password), listener, errorListener, "phone", phone);
	}

	@Override
	public void OutGoingCall(String phone, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		send("outcall", listener, errorListener, "called", phone);
	}

	@Override
	public void ReTakePwd(String oldPwd, String newPwd, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The token proves the old password, and the new one travels in plain form as newpwd.
		send("retakepwd", token(UserConfig.instance().phone, oldPwd), listener, errorListener, "newpwd", newPwd);
	}

	@Override
	public void UpdateVersion(String ver, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		send("update", listener, errorListener, "ver", ver);
	}

	@Override
	public void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send("accountinfo", listener, errorListener);
	}

	@Override
	public void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send("accountquery", listener, errorListener);
	}

	@Override
	public void GetUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send("userinfo", listener, errorListener);
	}

	@Override
	public void Recharge(String cardNo, String cardPwd, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		send("recharge", listener, errorListener, "cardno", cardNo, "cardpwd", cardPwd);
	}

	@Override
	public void Feedback(String content, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		send("feedback", listener, errorListener, "content", content);
	}
}
