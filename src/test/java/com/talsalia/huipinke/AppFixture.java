package com.talsalia.huipinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.net.AppActionImpl;

import device.DeviceProvider;
import server.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the server and device stand-ins for each test, and drives the app as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";
	protected ApiServer server;
	protected Context app;
	protected ActivityController<? extends Activity> controller;

	@Before
	public void startStandIns() throws Exception {
		app = RuntimeEnvironment.getApplication();
		restartProcess();
		server = ApiServer.start(8765);
		Robolectric.setupContentProvider(DeviceProvider.class, "call_log");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
	}

	/** As at a process start: the singletons anew, then the Application restores the session. */
	protected void restartProcess() throws Exception {
		// The singletons outlive a test in Robolectric's class loader: start each test anew.
		for (Class<?> c : new Class<?>[] { UserConfig.class, AppActionImpl.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c || f.getName().equals("queue")) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		((HuipinkeApplication) app).onCreate();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A saved session, as a login leaves it. */
	protected void login() throws Exception {
		UserConfig config = UserConfig.instance();
		config.phone = PHONE;
		config.password = PASSWORD;
		config.isLogin = true;
		config.saveUserConfig(app);
		restartProcess();
	}

	/** The launcher activity, resolved from the manifest, shown and past its splash. */
	@SuppressWarnings("unchecked")
	protected MainActivity startMain() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(cls, intent).setup();
		return (MainActivity) controller.get();
	}

	protected void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until the condition holds (server replies arrive from other threads). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last, once a reply has shown one. */
	protected String dialogMessage() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The activity that from started next, created and shown. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
