/*
 * Drives the dialer tab of MainActivity against the local ApiServer and the call-log and contacts
 * providers registered by AppFixture. Helpers write contacts and call-log rows through the content
 * resolver before the main screen starts. press walks the keypad's view tree by button label. The
 * tests cover keypad search and an outgoing call, a prompt sound that fails to load, and a call
 * with the server stopped. They also cover history grouping and swipe-delete, contact sorting and
 * sync, and the ad banner.
 */
package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalia.huipinke.activity.ContactDetailActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.activity.OutCallActivity;
import com.talsalia.huipinke.activity.WebActivity;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.service.ContacterSyncService;
import com.talsalia.huipinke.tools.Contact;
import com.talsalia.huipinke.tools.ContactDB;

import server.ApiServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Dialling a number, call history, contacts and the ad banner: the dialer tab as MainActivity shows it. */
public class DialerTest extends AppFixture {

	private void contact(String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		app.getContentResolver().insert(Phone.CONTENT_URI, v);
	}

	/**
	 * contacts holds name/number pairs, so an odd count would index past the end. Contacts are
	 * inserted before login and launch so MainActivity sees them. advance(0) runs the work the tab
	 * click queued on the main looper.
	 */
	private MainActivity dialer(String... contacts) throws Exception {
		for (int i = 0; i < contacts.length; i += 2) {
			contact(contacts[i], contacts[i + 1]);
		}
		login();
		MainActivity main = startMain();
		main.findViewById(R.id.menu_bottom_1).performClick();
		advance(0);
		return main;
	}

	/**
	 * Writes one call-log row; the date values only decide which call is newest.
	 */
	private void call(String number, long date) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, date);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/**
	 * Counts call-log rows whose number matches exactly; used to see rows added by dialling or
	 * removed by a delete.
	 */
	private int calls(String number) {
		Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The server's prompt sound, saved where the call screen looks for it. */
	private DataSource prompt(String name) throws IOException {
		UserConfig.instance().sound = "http://127.0.0.1:8765/files/" + name;
		// The created file is empty. How playback behaves is decided by what the test registers
		// with ShadowMediaPlayer against the returned DataSource path.
		File file = new File(Environment.getExternalStorageDirectory() + "/data/" + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return DataSource.toDataSource(file.getPath());
	}

	/**
	 * Depth-first over the whole keypad tree. Every Button whose label equals key is clicked, so
	 * two buttons with the same label would both be pressed.
	 */
	private static void press(ViewGroup keys, String key) {
		for (int i = 0; i < keys.getChildCount(); i++) {
			View v = keys.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString().equals(key)) {
				v.performClick();
			} else if (v instanceof ViewGroup) {
				press((ViewGroup) v, key);
			}
		}
	}

	@Test
	public void keysFindContactsAndCallGoesThroughServer() throws Exception {
		MainActivity main = dialer("张三", "138-0000-1111", "Bob", "13900002222");
		ShadowMediaPlayer.addMediaInfo(prompt("tone.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ViewGroup pad = (ViewGroup) main.findViewById(R.id.dialer_numpad);
		main.findViewById(R.id.dialer_call).performClick();
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		// split("") yields 1, 3, 8, 0, 5. The 删除 key then drops the last digit, leaving 1380.
		for (String k : "13805".split("")) {
			press(pad, k);
		}
		press(pad, "删除");
		assertEquals("1380", text(main, R.id.dialerText));
		ListView found = (ListView) main.findViewById(R.id.dialerList);
		// Only 张三 matches 1380. That number is stored as 138-0000-1111, so the search must compare
		// digits without the dashes, while Bob's 13900002222 has no 1380 in it.
		assertEquals(1, found.getCount());
		assertEquals("张三", ((Contact) found.getAdapter().getItem(0)).name);
		main.findViewById(R.id.dialer_call).performClick();
		OutCallActivity out = next(main, OutCallActivity.class);
		// The dialled number is logged as soon as the call screen opens, before any server reply.
		assertEquals(1, calls("1380"));
		// The state text shows the number only after the server reply, which arrives off the main
		// thread, so the test polls with waitFor.
		waitFor(() -> text(out, R.id.call_state).contains("1380"));
		// player is a private field of OutCallActivity, read by reflection. MediaInfo(1000, 0)
		// registered above lets it prepare at once and reach STARTED.
		Field player = OutCallActivity.class.getDeclaredField("player");
		player.setAccessible(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) player.get(out)).getState());
		// Eight seconds of main-looper time is enough for the call screen to finish itself.
		advance(8);
		assertTrue(out.isFinishing());
	}

	@Test
	public void unreadablePromptIsNotPlayed() throws Exception {
		MainActivity main = dialer();
		// Preparing bad.wav throws IOException, and ASSERT turns any player call made in an
		// invalid state into a failure. The test therefore passes only if the call screen leaves
		// the player alone after the error.
		ShadowMediaPlayer.addException(prompt("bad.wav"), new IOException());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
		press((ViewGroup) main.findViewById(R.id.dialer_numpad), "5");
		main.findViewById(R.id.dialer_call).performClick();
		OutCallActivity out = next(main, OutCallActivity.class);
		waitFor(() -> text(out, R.id.call_state).contains("5"));
	}

	@Test
	public void callWithoutServerSaysNetworkError() throws Exception {
		MainActivity main = dialer();
		server.stop();
		press((ViewGroup) main.findViewById(R.id.dialer_numpad), "5");
		main.findViewById(R.id.dialer_call).performClick();
		OutCallActivity out = next(main, OutCallActivity.class);
		waitFor(() -> text(out, R.id.call_state).equals("呼叫错误,请检查网络!"));
		out.findViewById(R.id.outcall_hangup).performClick();
		// Hanging up after the error must put the audio mode back to MODE_NORMAL.
		assertEquals(AudioManager.MODE_NORMAL, out.getSystemService(AudioManager.class).getMode());
		// Started again so the fixture's @After stop has a running server to stop.
		server = ApiServer.start(8765);
	}

	@Test
	public void historyIsOneRowPerNumberAndSwipeDeletes() throws Exception {
		// 13500000001 is called twice (dates 1000 and 3000) and 13600000002 once. The history
		// should show two rows, with 13500000001 first because its call at 3000 is newest.
		call("13500000001", 1000);
		call("13600000002", 2000);
		call("13500000001", 3000);
		MainActivity main = dialer();
		main.findViewById(R.id.main_history).performClick();
		advance(0);
		ListView history = (ListView) main.findViewById(R.id.historyList);
		assertEquals(2, history.getAdapter().getCount());
		View row = history.getChildAt(0);
		assertEquals("13500000001", ((TextView) row.findViewById(R.id.item_number)).getText().toString());
		history.performItemClick(row, 0, 0);
		assertEquals("13500000001", next(main, OutCallActivity.class).getIntent().getStringExtra("phone"));
		// A leftward drag on row 0, from near its right edge to x=10, opens the row's swipe menu
		// (child 1 of the row). Its first button removes every log row for that number: both rows
		// of 13500000001 go, and the other number stays.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		history.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
		history.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		history.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		ViewGroup menu = (ViewGroup) ((ViewGroup) history.getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		assertEquals(0, calls("13500000001"));
		assertEquals(1, calls("13600000002"));
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void contactsSortByInitialAndOpenDetail() throws Exception {
		// Expected order: digits grouped under #, then names by the letter of their initial,
		// giving 110 (#), bob (B), 李四 (L), 张三 (Z).
		MainActivity main = dialer("张三", "13800001111", "bob", "13900002222", "李四", "13700003333", "110", "110");
		main.findViewById(R.id.main_contact).performClick();
		advance(0);
		ListView list = (ListView) main.findViewById(R.id.contactsList);
		String[] names = { "110", "bob", "李四", "张三" };
		String[] heads = { "#", "B", "L", "Z" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((Contact) list.getAdapter().getItem(i)).name);
			TextView head = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_header);
			assertEquals(heads[i], head.getText().toString());
		}
		View abc = main.findViewById(R.id.contacts_abc);
		// The index bar is cut into 27 equal slots. y = slot × 26.5 is the middle of slot 26, the
		// Z slot, so the list selects 张三 at position 3.
		float slot = (float) Math.ceil(abc.getHeight() / 27.0);
		long t = SystemClock.uptimeMillis();
		abc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, slot * 26.5f, 0));
		assertEquals(3, list.getSelectedItemPosition());
		contact("李五", "13700004444");
		// The sync service intent the main screen started is run by hand, so ContactDB picks up
		// 李五, added after launch.
		Intent sync = shadowOf(main).getNextStartedService();
		Robolectric.buildService(ContacterSyncService.class, sync).startCommand(0, 1);
		waitFor(() -> ContactDB.Instance().searchList("13700004444").size() == 1);
		((TextView) main.findViewById(R.id.contacts_search)).setText("李四");
		// Setting the search text filters the contact list at once, down to the one 李四 row.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		ContactDetailActivity detail = next(main, ContactDetailActivity.class);
		assertEquals("李四", text(detail, R.id.main_title));
		detail.findViewById(R.id.detail_call).performClick();
		assertEquals("13700003333", next(detail, OutCallActivity.class).getIntent().getStringExtra("phone"));
	}

	@Test
	public void bannerShowsServerAdsAndOpensLink() throws Exception {
		MainActivity main = dialer();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		// The server supplies two ads and the pager starts on item 1. Four seconds later the
		// auto-scroll has wrapped to item 0.
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		assertEquals(1, banner.getCurrentItem());
		advance(4);
		assertEquals(0, banner.getCurrentItem());
		ImageView ad = (ImageView) banner.getChildAt(0);
		waitFor(() -> ad.getDrawable() != null);
		ad.performClick();
		assertTrue(next(main, WebActivity.class).getIntent().getStringExtra("url").startsWith("https://shop.example/index.php/ad/"));
		// After destroy the auto-scroll no longer runs, so another four seconds leave the pager on
		// 0.
		controller.destroy();
		advance(4);
		assertEquals(0, banner.getCurrentItem());
	}
}
