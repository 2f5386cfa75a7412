/*
 * Opens SettingActivity from the main screen with a saved session. It checks the version check,
 * the screen each settings row opens, the password-change rules and the path to Wi-Fi settings.
 * latestVersionIsNotOffered restarts the server on the same port with a copy of
 * stubs/server/data.txt whose version line is rewritten, so the same flow finds nothing newer.
 */
package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.talsalia.huipinke.activity.AboutActivity;
import com.talsalia.huipinke.activity.CallSetActivity;
import com.talsalia.huipinke.activity.HelpActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.activity.NetWorkActivity;
import com.talsalia.huipinke.activity.RetakePwdActivity;
import com.talsalia.huipinke.activity.SettingActivity;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.xiaoxi.AXiaoXi;

import server.ApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Update (settings side), settings, change password and network settings. */
public class SettingsTest extends AppFixture {

	private SettingActivity settings() throws Exception {
		login();
		MainActivity main = startMain();
		main.findViewById(R.id.user_setting).performClick();
		return next(main, SettingActivity.class);
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		SettingActivity settings = settings();
		assertEquals("1.0", text(settings, R.id.setting_version));
		// Installed version 1.0 is older than the server's, so setting_up_info becomes visible
		// once the reply arrives, and the update row then opens the update dialog.
		waitFor(() -> settings.findViewById(R.id.setting_up_info).getVisibility() == View.VISIBLE);
		settings.findViewById(R.id.setting_update).performClick();
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void latestVersionIsNotOffered() throws Exception {
		// The default server is stopped and a new one started on port 8765, with version|2.0
		// replaced by version|1.0 in its data.
		server.stop();
		Path data = Files.createTempFile("data", ".txt");
		Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.txt")), "UTF-8")
				.replace("version|2.0", "version|1.0").getBytes("UTF-8"));
		server = ApiServer.start(8765, data);
		SettingActivity settings = settings();
		// A hidden view gives no condition to wait for, so the looper is run for about half a
		// second (25 × 20 ms) before checking.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			advance(0);
		}
		assertEquals(View.GONE, settings.findViewById(R.id.setting_up_info).getVisibility());
		settings.findViewById(R.id.setting_update).performClick();
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		SettingActivity settings = settings();
		int[] rows = { R.id.setting_retake, R.id.setting_help, R.id.setting_callset, R.id.setting_about, R.id.setting_kefu };
		// setting_kefu opens AXiaoXi. After the loop, recommend opens a chooser and exit opens a
		// two-item list dialog.
		Class<?>[] screens = { RetakePwdActivity.class, HelpActivity.class, CallSetActivity.class, AboutActivity.class, AXiaoXi.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		settings.findViewById(R.id.setting_recommend).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
		settings.findViewById(R.id.setting_exit).performClick();
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		settings.findViewById(R.id.back_btn).performClick();
		assertTrue(settings.isFinishing());
	}

	private void change(RetakePwdActivity screen, String old, String now) {
		((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText(now);
		screen.findViewById(R.id.retake_commit).performClick();
	}

	@Test
	public void passwordChangeFollowsTheRules() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_retake).performClick();
		RetakePwdActivity screen = next(settings, RetakePwdActivity.class);
		// Cases run in order, each answered by a toast: empty old password, wrong old password, a
		// 5-character new password, and one with an underscore. The last two break the rule of 6
		// to 15 letters or digits.
		String[][] cases = { { "", "abc1234", "请输入原密码" }, { "654321", "abc1234", "原密码错误" },
				{ PASSWORD, "abc12", "请输入6-15位数字或者字母的密码" }, { PASSWORD, "abc_1234", "请输入6-15位数字或者字母的密码" } };
		for (String[] c : cases) {
			change(screen, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the change is refused by toast; the saved NetworkInfo is restored
		// for the real attempt.
		shadowOf(cm).setActiveNetworkInfo(null);
		change(screen, PASSWORD, "abc1234");
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		change(screen, PASSWORD, "abc1234");
		assertEquals("修改密码成功，您的密码是：abc1234请牢记!", dialogMessage());
		// The new password is stored in the UserConfig preferences, and a fresh AccountQuery
		// afterwards still gets code 1.
		assertEquals("abc1234", app.getSharedPreferences("UserConfig", 0).getString("password", ""));
		JSONObject[] reply = new JSONObject[1];
		new AppActionImpl(app).AccountQuery(r -> reply[0] = r, null);
		waitFor(() -> reply[0] != null);
		assertEquals(1, reply[0].getInt("code"));
	}

	@Test
	public void networkRowOpensWifiSettings() throws Exception {
		SettingActivity settings = settings();
		// Settings leads to call settings, then to the network screen, whose network_set row opens
		// the Wi-Fi settings.
		settings.findViewById(R.id.setting_callset).performClick();
		CallSetActivity callSet = next(settings, CallSetActivity.class);
		callSet.findViewById(R.id.callset_network).performClick();
		NetWorkActivity network = next(callSet, NetWorkActivity.class);
		network.findViewById(R.id.network_set).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(network).getNextStartedActivity().getAction());
		network.findViewById(R.id.back_btn).performClick();
		assertTrue(network.isFinishing());
	}
}
