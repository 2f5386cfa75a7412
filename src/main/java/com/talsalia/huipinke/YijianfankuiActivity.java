/*
 * Feedback screen: initViews wires the back and submit buttons, loadData sets the title, and a
 * submit click trims the text and passes it to feedback unless IcallUtils.isNull flags it.
 * feedback sends the text through AppActionImpl and shows the server's msg in a confirm dialog
 * made by the DialogManager created in initVariables.
 */
package com.talsalia.huipinke;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.activity.BaseActivity;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.tools.TUtils;
import com.talsalia.huipinke.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/** 意见反馈: sends the text to the server and shows its reply. */
public class YijianfankuiActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView feedback_commit;
	private EditText et_feedback;
	private DialogManager dm;

	@Override
	public void initVariables() {
		super.initVariables();
		// Created here because BaseActivity runs initVariables before initViews and loadData, so
		// the dialog helper exists before any click can reach feedback.
		dm = new DialogManager(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.feedback);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		feedback_commit = (TextView) getView(R.id.feedback_commit);
		et_feedback = (EditText) getView(R.id.et_feedback);
		back_btn.setOnClickListener(this);
		feedback_commit.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_commit:
			String content = et_feedback.getText().toString().trim();
			// A blank entry, such as only spaces that trim to an empty string, gets a toast and no
			// request is sent.
			if (IcallUtils.isNull(content)) {
				TUtils.showShort(this, "请输入反馈内容");
			} else {
				feedback(content);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void feedback(String content) {
		AppAction app = new AppActionImpl(this);
		app.Feedback(content, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Code 1 counts as success, and only then is the box cleared; a rejected
					// submission keeps the text for another try, and the msg dialog is shown in
					// both cases.
					if (response.getInt("code") == 1) {
						et_feedback.setText("");
					}
					dm.createDialogForConfirm(response.getString("msg")).show();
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
}
