/*
 * Settings screen that sends taps on its rows to other screens, a share sheet, an update check or
 * a logout prompt. loadData reads the installed version name, shows it and asks the server whether
 * a newer version exists. A success response stores an update flag and download path in the
 * UserConfig singleton and reveals an update hint. The update row later reads those same two
 * fields, so its behaviour depends on whether that response has arrived. Confirming logout clears
 * the user through UserConfig and closes both MainActivity and this screen.
 */
package com.talsalia.huipinke.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.db.DBManager;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.TUtils;
import com.talsalia.huipinke.ui.MMAlert;
import com.talsalia.huipinke.ui.UpdateManager;
import com.talsalia.huipinke.xiaoxi.AXiaoXi;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private RelativeLayout setting_recommend, setting_retake, setting_help,
			setting_update, setting_about, setting_exit,setting_kefu,setting_callset;
	private TextView tv_setting_exit, setting_version ,setting_up_info;
	private Context mContext;
	/**
	 * Installed version name, or empty if the package lookup fails. It is passed both to the
	 * update request and to UpdateManager.
	 */
	private String vString;
	private UserConfig config;
	@Override
	public void initVariables() {
		super.initVariables();
		config=UserConfig.instance();

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.setting);
		mContext = this;
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		setting_recommend = (RelativeLayout) getView(R.id.setting_recommend);
		setting_retake = (RelativeLayout) getView(R.id.setting_retake);
		setting_help = (RelativeLayout) getView(R.id.setting_help);
		setting_update = (RelativeLayout) getView(R.id.setting_update);
		setting_about = (RelativeLayout) getView(R.id.setting_about);
		setting_exit = (RelativeLayout) getView(R.id.setting_exit);
		setting_callset = (RelativeLayout) getView(R.id.setting_callset);
		tv_setting_exit = (TextView) getView(R.id.tv_setting_exit);
		setting_version =(TextView) getView(R.id.setting_version);
		setting_up_info =(TextView) getView(R.id.setting_up_info);
		setting_kefu = (RelativeLayout) getView(R.id.setting_kefu);
		back_btn.setOnClickListener(this);
		setting_recommend.setOnClickListener(this);
		setting_retake.setOnClickListener(this);
		setting_help.setOnClickListener(this);
		setting_update.setOnClickListener(this);
		tv_setting_exit.setOnClickListener(this);
		setting_about.setOnClickListener(this);
		setting_exit.setOnClickListener(this);
		setting_callset.setOnClickListener(this);
		setting_kefu.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("设置");
		try {
			vString=getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
			// On lookup failure the empty string is still displayed and sent with the update
			// request.
			vString="";
		}
		setting_version.setText(vString);
		getUpdateInfo(vString);
	}
	
	/**
	 * Builds a one-key share sheet whose title link, link and site link are all the given url. The
	 * image is a file under external storage named by DBManager.IMAGE_NAME. Any exception during
	 * setup or display is caught and printed, so a failed share leaves the screen as it was.
	 */
	private void showShare(String url) {
		 try {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			
			oks.setTitle("【惠品客】");
			oks.setTitleUrl(url);
			oks.setText("【惠品客】，能淘出宝贝的智能电话！");
			new DBManager(this);
			oks.setImagePath(Environment.getExternalStorageDirectory() + "/data/" + DBManager.IMAGE_NAME);
			oks.setUrl(url);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(url);
			
			// 启动分享GUI
			oks.show(this);

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_update:
			// Both fields are filled only by getUpdateInfo's success response. A false flag or an
			// empty path leads to the already-latest toast instead of starting UpdateManager.
			if (config.isupdate && config.update_url.length()>0) {
				UpdateManager updateManager=new UpdateManager(this, config.update_url,vString);
				updateManager.checkUpdate();
			}else {
				TUtils.showShort(this, "已经是最新版本！");
			}
			
			break;
		case R.id.setting_recommend:
			 showShare("http://share.example/app");
			break;
			
			
		case R.id.setting_kefu:
			AppManager.getAppManager().startActivity(SettingActivity.this,AXiaoXi.class);
			break;
		case R.id.setting_retake:
			AppManager.getAppManager().startActivity(SettingActivity.this,RetakePwdActivity.class);
			break;
			
		case R.id.setting_help:
			AppManager.getAppManager().startActivity(SettingActivity.this, HelpActivity.class);
			break;
			
		case R.id.setting_callset:
			AppManager.getAppManager().startActivity(SettingActivity.this, CallSetActivity.class);
			break;
			
			
		case R.id.setting_about:
			AppManager.getAppManager().startActivity(SettingActivity.this, AboutActivity.class);

			break;

		// No break here, so the row and its text label both reach the same logout prompt.
		case R.id.setting_exit:
			// 确认对话框
		case R.id.tv_setting_exit:
			showPromptDialog();
			break;
			
			
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	public void showPromptDialog() {
		MMAlert.showAlert(mContext, "",
				mContext.getResources()
						.getStringArray(R.array.more_exit), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Index 0 is the first entry of R.array.more_exit and is the only choice
						// that acts here; other indexes do nothing.
						switch (whichButton) {
						case 0:
							// Clears the stored user first, then finishes MainActivity through its
							// static instance, and finally finishes this screen.
							UserConfig.instance().exit(SettingActivity.this);
							MainActivity.instance().finish();
							finish();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Only a response with code 1 changes state: it sets the update flag, stores data.path as the
	 * download url and shows the hint. Other codes and network errors leave the flag and hint as
	 * they were. A missing key throws JSONException, which is printed and otherwise ignored.
	 */
	private void getUpdateInfo(String ver){
		AppAction app=new AppActionImpl(this);
		app.UpdateVersion(ver, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					if (code==1) {
						JSONObject data=response.getJSONObject("data");
						config.isupdate=true;
						config.update_url=data.getString("path");
						setting_up_info.setVisibility(View.VISIBLE);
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
	
	
}
