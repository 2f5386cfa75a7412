/*
 * Screen that requests the account info from the server and lists each string of data.txt1 as one
 * row of a plain list. A text view stands in when the list is empty. loadData relies on the views
 * bound in initViews. The reply callback builds the adapter and attaches the empty view, and the
 * back button finishes the screen.
 */
package com.talsalia.huipinke.xiaoxi;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.activity.BaseActivity;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 消息: lists every notice (txt1) of the server's accountinfo. */
public class AXiaoXi extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView xiaoxi_empty;
	private ListView xiaoxi_list;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.xiaoxi);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		xiaoxi_list = (ListView) getView(R.id.xiaoxi_list);
		xiaoxi_empty = (TextView) getView(R.id.xiaoxi_empty);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("消息");
		AppAction app = new AppActionImpl(this);
		app.AccountInfo(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				List<String> notices = new ArrayList<String>();
				try {
					// Only a code of 1 reads txt1. Any other code leaves the list empty. A JSON
					// error partway through keeps the notices already read.
					if (response.getInt("code") == 1) {
						JSONArray txt1 = response.getJSONObject("data").getJSONArray("txt1");
						for (int i = 0; i < txt1.length(); i++) {
							notices.add(txt1.getString(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter and empty view are set even after a failed parse, so a failed or
				// empty reply still shows the xiaoxi_empty text rather than a bare list.
				xiaoxi_list.setAdapter(new ArrayAdapter<String>(AXiaoXi.this,
						android.R.layout.simple_list_item_1, notices));
				xiaoxi_list.setEmptyView(xiaoxi_empty);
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
