/*
 * Opens the more tab of MainActivity with a saved session. It checks the account figures loaded
 * from the server and the screen each row opens: web pages, share sheet, balance, recharge,
 * hotline, feedback, messages, help and about. Rows are clicked on main, and the started activity
 * is built with AppFixture.next.
 */
package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalia.huipinke.activity.AboutActivity;
import com.talsalia.huipinke.activity.BalanceActivity;
import com.talsalia.huipinke.activity.HelpActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.activity.RechargeActivity;
import com.talsalia.huipinke.activity.WebActivity;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.xiaoxi.AXiaoXi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The "more" tab and the screens it opens. */
public class MoreTest extends AppFixture {

	/**
	 * login runs first so the main screen starts with a session, then menu_bottom_4 selects the
	 * more page.
	 */
	private MainActivity more() throws Exception {
		login();
		MainActivity main = startMain();
		main.findViewById(R.id.menu_bottom_4).performClick();
		return main;
	}

	@Test
	public void showsAccountFromServer() throws Exception {
		MainActivity main = more();
		assertEquals("账号：" + PHONE, text(main, R.id.user_phone));
		// The balance, coins, success toast and title arrive through server replies off the main
		// thread, so all four are awaited in one condition.
		waitFor(() -> text(main, R.id.user_nickname).equals("余额：10.00元")
				&& text(main, R.id.user_coin).equals("购物金：5.00元")
				&& "更新用户信息成功！".equals(ShadowToast.getTextOfLatestToast())
				&& text(main, R.id.main_title).startsWith("欢迎使用惠品客"));
		// The reply also stores the username in the fx_UserInfo preferences.
		assertEquals("测试用户", app.getSharedPreferences("fx_UserInfo", 0).getString("username", ""));
	}

	@Test
	public void userInfoReplyAfterLeavingIsKept() throws Exception {
		// AsyncTask work is held in a list instead of running. It is run after the screen is
		// built, and the activity is destroyed before the main looper delivers the result. The
		// username must still be saved.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		more();
		held.forEach(Runnable::run);
		controller.destroy();
		advance(0);
		assertEquals("测试用户", app.getSharedPreferences("fx_UserInfo", 0).getString("username", ""));
	}

	@Test
	public void shopRowsOpenTheirPages() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.ll_take_money).performClick();
		assertEquals("https://shop.example/index.php/user/myteam", next(main, WebActivity.class).getIntent().getStringExtra("url"));
		main.findViewById(R.id.ll_myshop).performClick();
		assertEquals("https://shop.example/index.php/user/agent",
				next(main, WebTwoActivity.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void inviteOpensShareSheet() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.qr_code).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The share intent is wrapped in a chooser. The inner intent's text carries the user's
		// phone as invite_phone.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("invite_phone=" + PHONE));
	}

	@Test
	public void balanceShowsServerBalance() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.user_balance).performClick();
		BalanceActivity balance = next(main, BalanceActivity.class);
		// The balance screen fills in from its own request, and the expiry date is the last thing
		// awaited.
		waitFor(() -> text(balance, R.id.balance_date).contains("2027-12-31"));
		assertEquals("余额：10.00元", text(balance, R.id.balance_num));
	}

	@Test
	public void rechargeTakesEachCardOnce() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.ll_fx).performClick();
		RechargeActivity recharge = next(main, RechargeActivity.class);
		recharge.findViewById(R.id.recharge_commit).performClick();
		assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_card_no)).setText("1001");
		((EditText) recharge.findViewById(R.id.et_card_pwd)).setText("111111");
		recharge.findViewById(R.id.recharge_commit).performClick();
		assertTrue(dialogMessage().startsWith("充值成功"));
		assertEquals("60.00", UserConfig.instance().balance);
		ShadowAlertDialog.reset();
		recharge.findViewById(R.id.recharge_commit).performClick();
		assertEquals("该卡已被使用", dialogMessage());
		assertEquals("60.00", UserConfig.instance().balance);
	}

	@Test
	public void hotlineDialsOrSaysNone() throws Exception {
		// With no hotline a toast says so. Once hotline is set, the row starts ACTION_DIAL with a
		// tel: URI, which opens the dialer rather than placing the call.
		MainActivity main = more();
		main.findViewById(R.id.kefu_hotline).performClick();
		assertEquals("暂无客服热线", ShadowToast.getTextOfLatestToast());
		UserConfig.instance().hotline = "4000000000";
		main.findViewById(R.id.kefu_hotline).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// Empty content is refused by toast. A sent feedback shows a dialog and clears the field.
		MainActivity main = more();
		main.findViewById(R.id.yijian_fankui).performClick();
		YijianfankuiActivity feedback = next(main, YijianfankuiActivity.class);
		feedback.findViewById(R.id.feedback_commit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		EditText content = (EditText) feedback.findViewById(R.id.et_feedback);
		content.setText("音质很好");
		feedback.findViewById(R.id.feedback_commit).performClick();
		assertEquals("反馈成功", dialogMessage());
		assertEquals("", content.getText().toString());
	}

	@Test
	public void messagesListEveryNotice() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.more_news).performClick();
		AXiaoXi news = next(main, AXiaoXi.class);
		ListView list = (ListView) news.findViewById(R.id.xiaoxi_list);
		// The server's txt1 holds two notices, and the second begins with 充值卡充值.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(list.getAdapter().getItem(1).toString().startsWith("充值卡充值"));
	}

	@Test
	public void helpAndAboutShowTheirText() throws Exception {
		MainActivity main = more();
		main.findViewById(R.id.more_help).performClick();
		HelpActivity help = next(main, HelpActivity.class);
		assertEquals("帮助", text(help, R.id.main_title));
		// Help's layout root is child 0 of android.R.id.content, and its child 1 holds
		// R.string.help_text.
		ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.help_text), ((TextView) page.getChildAt(1)).getText().toString());
		main.findViewById(R.id.more_about).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("版本：1.0", text(about, R.id.about_version));
		assertEquals("惠品客", text(about, R.id.about_name));
	}
}
