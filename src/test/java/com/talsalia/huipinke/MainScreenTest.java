/*
 * Drives MainActivity from a fresh start or a saved session. It covers the login screen reached
 * after the splash, the bottom tabs and their pager, exit by two back presses, the web tabs and
 * logout. It also covers the background fetch of update info and the prompt sound, which ends in
 * the update dialog. Each test begins with AppFixture's reset singletons and a local server on
 * port 8765.
 */
package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsalia.huipinke.activity.LoginActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.fragment.WebFragment;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, tabs, exit by back, web tabs, logout, preloading and the update dialog. */
public class MainScreenTest extends AppFixture {

	/**
	 * Four seconds of looper time takes the main screen past its splash, and without a session it
	 * then starts LoginActivity for a result. That intent is built into a live activity, the form
	 * is filled and submitted.
	 */
	private LoginActivity loginScreen(MainActivity main, String phone, String password) {
		advance(4);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void goodLoginSavesSessionAndRefreshesTabs() throws Exception {
		MainActivity main = startMain();
		LoginActivity login = loginScreen(main, PHONE, PASSWORD);
		// A good login finishes the screen with RESULT_OK, stores isLogin in the UserConfig
		// preferences and takes the hotline from the server reply.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(app.getSharedPreferences("UserConfig", 0).getBoolean("isLogin", false));
		assertEquals("4000000000", UserConfig.instance().hotline);
		// The result is handed back to main by hand so its onActivityResult runs and shows the
		// account number.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		assertEquals("账号：" + PHONE, ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
		controller.pause().resume();
		advance(2);
		assertEquals("0s", text(main, R.id.tv_time));
	}

	@Test
	public void badLoginIsRefused() throws Exception {
		MainActivity main = startMain();
		LoginActivity login = loginScreen(main, PHONE, "wrong1");
		// A wrong password gets a dialog and the screen stays open. Empty fields are refused at
		// once by toast. With both fields empty, the phone message is the one shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("账号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.et_pwd)).setText("");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_phone)).setText("");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsSelectOnePageEach() throws Exception {
		login();
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_fragment);
		int[] tabs = { R.id.menu_bottom_1, R.id.menu_bottom_2, R.id.menu_bottom_3, R.id.menu_bottom_4, R.id.menu_bottom_5 };
		// Tabs are clicked from last to first so every click moves the pager, and after each click
		// exactly the clicked tab is selected.
		for (int i = 4; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
		}
		View keypad = main.findViewById(R.id.dialer_num);
		// After the loop, tab 1 is already selected, so clicking it again toggles the keypad: the
		// first click hides it and the second shows it.
		main.findViewById(R.id.menu_bottom_1).performClick();
		advance(0);
		assertEquals(View.GONE, keypad.getVisibility());
		main.findViewById(R.id.menu_bottom_1).performClick();
		advance(0);
		assertEquals(View.VISIBLE, keypad.getVisibility());
		// Moving the pager in code also moves the selection to the matching tab.
		pager.setCurrentItem(3);
		assertTrue(main.findViewById(R.id.menu_bottom_4).isSelected());
		assertFalse(main.findViewById(R.id.menu_bottom_1).isSelected());
	}

	@Test
	public void backTwiceExits() throws Exception {
		login();
		MainActivity main = startMain();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press leads to System.exit. This SecurityManager throws on checkExit so the
		// test JVM keeps running, and it allows every other permission. The previous manager is
		// put back in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void webTabsLoadTheirPagesAndReload() throws Exception {
		login();
		MainActivity main = startMain();
		String[] urls = { "https://shop.example/index.php", "https://o2o.example/index.php/shop/coupon", null,
				"https://o2o.example/index.php/shop/index" };
		// Pages 1, 2 and 4 are web tabs. urls maps pages 1 to 3 to indices 0 to 2 and page 4 to
		// index 3; page 3 has no web view. flash must reload the tab's own url after about:blank
		// was loaded.
		for (int i : new int[] { 1, 2, 4 }) {
			WebFragment page = (WebFragment) main.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.main_fragment + ":" + i);
			WebView web = (WebView) page.getView().findViewById(R.id.fragment_webview);
			assertEquals(urls[i == 4 ? 3 : i - 1], shadowOf(web).getLastLoadedUrl());
			web.loadUrl("about:blank");
			page.flash();
			assertEquals(urls[i == 4 ? 3 : i - 1], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void logoutClearsSessionAndNextStartAsksLogin() throws Exception {
		login();
		MainActivity main = startMain();
		main.findViewById(R.id.more_exit).performClick();
		// Item 0 of the exit list logs out, which finishes main and clears isLogin. After a
		// simulated process restart, the splash leads to LoginActivity again.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(alert).clickOnItem(0);
		assertTrue(main.isFinishing());
		assertFalse(app.getSharedPreferences("UserConfig", 0).getBoolean("isLogin", true));
		restartProcess();
		MainActivity next = startMain();
		advance(4);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(next).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void preloadingFetchesUpdateAndSoundThenOffersUpdate() throws Exception {
		login();
		UserConfig config = UserConfig.instance();
		// Set before start so the preload also downloads tone.wav into external storage under
		// /data.
		config.sound = "http://127.0.0.1:8765/files/tone.wav";
		MainActivity main = startMain();
		advance(3);
		File sound = new File(Environment.getExternalStorageDirectory() + "/data/tone.wav");
		// The preload sets isupdate and update_url; two more seconds of looper time bring up the
		// update dialog.
		waitFor(() -> config.isupdate && sound.exists());
		assertTrue(config.update_url.endsWith("/files/huipinke.apk"));
		advance(2);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(update).getTitle().toString());
		// The positive button downloads the apk on a background thread and posts the install
		// intent. The test waits for that intent, then checks its type and that its file exists.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).exists());
	}
}
