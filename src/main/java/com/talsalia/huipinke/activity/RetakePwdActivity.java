/*
 * Lets a signed-in user change their password. onClick checks both entries locally, comparing the
 * old one with the password cached in the UserConfig singleton, and only then does retakepwd send
 * them to the server. On a success code the cached password is replaced and saved, and a confirm
 * dialog is shown; dismissing it closes the screen. Any other code shows the server's message.
 * initVariables must run first, since the click path uses dm and config.
 */
package com.talsalia.huipinke.activity;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.talsalia.huipinke.tools.NetWorkUtils;
import com.talsalia.huipinke.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RetakePwdActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView back_btn;
	private TextView main_title;
	
	private TextView retake_commit;
	private EditText et_old_pwd,et_new_pwd; 
	private Dialog dialog;
	private DialogManager dm;
	
	/**
	 * Shared singleton whose cached password is compared by the old-password check and overwritten
	 * by a successful change.
	 */
	private UserConfig config;
	@Override
	public void initVariables() {
		super.initVariables();
		dm=new DialogManager(this);
		config=UserConfig.instance();
		
	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.retakepwd);
		back_btn=(TextView) getView(R.id.back_btn);
		main_title=(TextView) getView(R.id.main_title);
		retake_commit=(TextView) getView(R.id.retake_commit);
		et_old_pwd=(EditText) getView(R.id.et_old_pwd);
		et_new_pwd=(EditText) getView(R.id.et_new_pwd);
		back_btn.setOnClickListener(this);
		retake_commit.setOnClickListener(this);
		
	}

	@Override
	public void loadData() {
		main_title.setText("修改密码");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			IcallUtils.hideSoftInput(this);
			finish();
			break;
		case R.id.retake_commit:
			IcallUtils.hideSoftInput(this);
			// Both entries are trimmed, so surrounding spaces never count toward the comparison or
			// the length limit.
			String oldpassword=et_old_pwd.getText().toString().trim();
			String newpassword=et_new_pwd.getText().toString().trim();
			//1.验证输入的原密码是否正确
			if(IcallUtils.isNull(oldpassword)){
				Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
			}else if(!oldpassword.equals(config.password)){
				Toast.makeText(getApplicationContext(), "原密码错误", Toast.LENGTH_SHORT).show();
			}else if(newpassword.length()<6||newpassword.length()>15||!IcallUtils.isPwd(newpassword)){
				Toast.makeText(getApplicationContext(), "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT).show();
			}else if(!NetWorkUtils.isNetWorkAvailable(this)){
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				retakepwd(oldpassword,newpassword);
			}
			break;
		default:
			break;
		}
	}

	
	private void retakepwd(String oldPwd,final String newPwd) {
		AppAction app=new AppActionImpl(this);
		app.ReTakePwd(oldPwd, newPwd, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					String msg=response.getString("msg");
					// Only code 1 is success. Every other code shows msg in a confirm dialog and
					// leaves the cached password unchanged.
					switch (code) {
					case 1:
						// only keep the new password once the server accepted it
						config.password=newPwd;
						config.saveUserConfig(RetakePwdActivity.this);
						dialog=dm.createDialogForConfirm("修改密码成功，您的密码是："+et_new_pwd.getText().toString()+"请牢记!");
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// finish is posted 500 ms after the dialog closes, using the
								// handler inherited from the base class.
								mhandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finish();
									}
								}, 500);
							}
						});
						dialog.show();
						break;

					default:
						dialog=dm.createDialogForConfirm(msg);
						dialog.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}

}
