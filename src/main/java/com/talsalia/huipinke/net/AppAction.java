/*
 * Declares the client's calls to the server, one method per server operation. Each takes its own
 * arguments plus a Volley success listener for the JSON reply and an error listener, and returns
 * nothing, so results arrive only through those callbacks.
 */
package com.talsalia.huipinke.net;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The server's API: each call hands the JSON reply or the error to its listeners.
 */
public interface AppAction {

	/**
	 * Only Login and ReTakePwd take a password as an argument; the other calls leave credentials
	 * to the implementation.
	 */
	void Login(String phone, String password, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener);

	void OutGoingCall(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

	void ReTakePwd(String oldPwd, String newPwd, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener);

	void UpdateVersion(String ver, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

	void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

	void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

	void GetUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

	void Recharge(String cardNo, String cardPwd, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener);

	void Feedback(String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
