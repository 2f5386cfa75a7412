/*
 * Starts MainActivity through the AppFixture helpers: without login() it expects the splash
 * countdown, a login request and five pages, and after login() it expects the splash to close with
 * no login request.
 */
package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.activity.LoginActivity;
import com.talsalia.huipinke.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The start, as the launcher opens the app; the README's start command runs this alone. */
public class StartTest extends AppFixture {

	@Test
	public void splashCountsDownThenAsksLogin() throws Exception {
		MainActivity main = startMain();
		View welcome = main.findViewById(R.id.welcome);
		TextView time = (TextView) main.findViewById(R.id.tv_time);
		// Each advance(1) must show the next label while the welcome view stays visible.
		for (String s : new String[] { "3s", "2s", "1s" }) {
			advance(1);
			assertEquals(s, time.getText().toString());
			assertEquals(View.VISIBLE, welcome.getVisibility());
		}
		advance(1);
		assertEquals("0s", time.getText().toString());
		assertEquals(View.GONE, welcome.getVisibility());
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(100, login.requestCode);
		for (int i = 0; i < 5; i++) {
			// FragmentPagerAdapter tags pages android:switcher:<pager id>:<position>, so this
			// requires pages 0 to 4 to have views.
			assertNotNull(main.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.main_fragment + ":" + i).getView());
		}
	}

	@Test
	public void savedSessionSkipsLogin() throws Exception {
		login();
		MainActivity main = startMain();
		// Four steps run the countdown past 0s, as in the first test.
		advance(4);
		assertEquals(View.GONE, main.findViewById(R.id.welcome).getVisibility());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
