/*
 * Hosts five fragments in a paging container behind a bottom bar of five tabs, with a welcome
 * overlay that counts down before the fragments can be used. onCreate builds the fragment list,
 * binds the views, wires the tab clicks, opens on the middle page (index 2) and calls flash() to
 * schedule preloading and an update check. While the activity is resumed, LOADING messages tick
 * the countdown once a second. At zero the overlay is hidden, and if the user is not logged in the
 * login screen is first started for result 100. A successful login reruns flash() and asks the
 * registered fragment listeners to refresh. Back must be pressed twice within 2 seconds to exit.
 */
package com.talsalia.huipinke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.adapter.FragmentAdapter;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.fragment.DialerFragment;
import com.talsalia.huipinke.fragment.FoundFragment;
import com.talsalia.huipinke.fragment.MainFragment;
import com.talsalia.huipinke.fragment.MoreFragment;
import com.talsalia.huipinke.fragment.NearFragment;
import com.talsalia.huipinke.listener.FragmentListener;
import com.talsalia.huipinke.listener.MainFragmentChangeListener;
import com.talsalia.huipinke.net.PreLoading;
import com.talsalia.huipinke.service.ContacterSyncService;
import com.talsalia.huipinke.ui.CustomViewPager;
import com.talsalia.huipinke.ui.UpdateManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
	/**
	 * Pager backed by list_fragment; pages 0 to 4 correspond to BOTTOM_1 to BOTTOM_5.
	 */
	private CustomViewPager main_fragment;
	private RelativeLayout menu_bottom_1;
	private RelativeLayout menu_bottom_2;
	private RelativeLayout menu_bottom_3;
	private RelativeLayout menu_bottom_4;
	private RelativeLayout menu_bottom_5;
	private RelativeLayout welcome;
	private TextView tv_time;
	private FragmentAdapter fadapter;
	/**
	 * Order matters: the position of each fragment is its page index, and ChangeFragment casts
	 * index 0 to DialerFragment.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	/**
	 * Seconds left on the welcome countdown. Starting at 4, the ticks show "3s", "2s", "1s" and
	 * then "0s", at which point the overlay is hidden, so it lasts about four seconds.
	 */
	int time = 4;
	private View statusBarView;
	public final static int EXIT_INFO = 1010;
	public final static int LOADING = 1011;
	/**
	 * True only during the 2 seconds after a first back press; the delayed EXIT_INFO message
	 * resets it.
	 */
	private boolean isExit = false;
	/**
	 * Set by initVariables during onCreate; null until then.
	 */
	private static MainActivity instance;

	/**
	 * From API 19 this hides the navigation and status bars with sticky immersive mode, so a swipe
	 * shows them only briefly; for API 12 to 18 the View.GONE value is passed as the flags.
	 */
	protected void hideBottomUIMenu() {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																// navigation
																// bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Filled in by the fragments through the setters below; onActivityResult calls flash() on the
	 * first four only.
	 */
	FragmentListener listener_dialer;
	FragmentListener listener_found;
	FragmentListener listener_main;
	FragmentListener listener_more;
	FragmentListener listener_near;

	public void setDialerFragmentListener(FragmentListener mlistener) {
		this.listener_dialer = mlistener;
	}

	public void setFoundFragmentListener(FragmentListener mlistener) {
		this.listener_found = mlistener;
	}

	public void setMainFragmentListener(FragmentListener mlistener) {
		this.listener_main = mlistener;
	}

	public void setMoreFragmentListener(FragmentListener mlistener) {
		this.listener_more = mlistener;
	}

	public void setNearFragmentListener(FragmentListener mlistener) {
		this.listener_near = mlistener;
	}

	/**
	 * Only request 100, the login started by the countdown, is handled, and only with RESULT_OK; a
	 * cancelled login schedules neither preloading nor the update check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				welcome.setVisibility(View.GONE);
				flash();
				if (UserConfig.instance().isLogin) {
					listener_dialer.flash();
					listener_found.flash();
					listener_main.flash();
					listener_more.flash();
				}
			}
		}
	}

	/**
	 * Does nothing unless logged in. After 3 s it constructs a PreLoading for this activity
	 * without keeping the object. After 5 s it runs UpdateManager if the config flags an update
	 * and has a non-empty URL.
	 */
	private void flash() {
		if (UserConfig.instance().isLogin) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					@SuppressWarnings("unused")
					PreLoading assist = new PreLoading(MainActivity.this);
				}
			}, 3000);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					UserConfig config = UserConfig.instance();
					if (config.isupdate && config.update_url.length() > 0) {
						String versionName = "";
						try {
							// If the package lookup fails, versionName stays empty and the update
							// check still runs with it.
							versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
						}
						UpdateManager updateManager = new UpdateManager(MainActivity.this, config.update_url,
								versionName);
						updateManager.checkUpdate();
					}
				}
			}, 5000);
		}
	}

	public static MainActivity instance() {
		return instance;
	}

	/**
	 * Lets other code check for a live instance before calling instance(), which returns null
	 * before the first onCreate.
	 */
	public final static boolean isInstantiated() {
		return instance != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pending ticks are removed before reposting, so repeated resumes never run two countdown
		// chains; once time reaches 0 the countdown never restarts.
		mHandler.removeMessages(LOADING);
		if (time > 0)
			mHandler.sendEmptyMessageDelayed(LOADING, 1000);
	}

	/**
	 * Created on the main thread, so it uses the main looper; it drives the countdown, the exit
	 * reset and the delayed tasks in flash().
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT_INFO:
				isExit = false;
				break;
			case LOADING:
				time--;
				tv_time.setText(String.valueOf(time) + "s");
				if (time == 0) {
					UserConfig config = UserConfig.instance();
					if (!config.isLogin) {
						startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 100);
						welcome.setVisibility(View.GONE);

					} else {
						welcome.setVisibility(View.GONE);
					}
				} else {
					// Each tick schedules the next, so the chain ends at 0 or when onResume
					// removes the pending tick.
					mHandler.sendEmptyMessageDelayed(LOADING, 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The list is cleared first so a second call does not add duplicates; the order of adds fixes
	 * the page indices 0 to 4.
	 */
	public void initVariables() {
		instance = this;
		try {
			list_fragment.clear();
			list_fragment.add(new DialerFragment());
			list_fragment.add(new MainFragment());
			list_fragment.add(new FoundFragment());
			list_fragment.add(new MoreFragment());
			list_fragment.add(new NearFragment());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For back, both branches return false without calling super, so default back handling never
	 * runs. The first press arms isExit and posts EXIT_INFO after 2000 ms, and a second press
	 * within that window finishes and ends the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				msg.what = EXIT_INFO;
				mHandler.sendMessageDelayed(msg, 2000);
			} else {
				finish();
				System.exit(0);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			if (list_fragment != null) {
				list_fragment.clear();
				list_fragment = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		System.gc();
	}

	/**
	 * onCreate's idle handler styles the status bar only when this returns true.
	 */
	protected boolean isStatusBar() {
		return true;
	}

	/**
	 * Looks up the framework's "statusBarBackground" view by name. Once found it is cached; if it
	 * is not found, the lookup is tried again on every call. The background is reapplied on every
	 * call.
	 */
	private void initStatusBar() {
		if (statusBarView == null) {
			int resourceId = getResources().getIdentifier("statusBarBackground", "id", "android");
			statusBarView = getWindow().findViewById(resourceId);
		}
		if (statusBarView != null) {

			statusBarView.setBackgroundResource(R.drawable.back_shape);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The idle handler runs once the main queue is idle after creation and returns false, so
		// it is removed after one run. From then on, every layout change of the decor view
		// reapplies the status bar background.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if (isStatusBar()) {
					initStatusBar();
					getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {
							MainActivity.this.initStatusBar();
						}
					});
				}
				return false;
			}
		});
		setContentView(R.layout.activity_main);
		// Must run before loadData, because the adapter is built from list_fragment.
		initVariables();
		welcome = (RelativeLayout) findViewById(R.id.welcome);
		tv_time = (TextView) findViewById(R.id.tv_time);
		menu_bottom_1 = (RelativeLayout) findViewById(R.id.menu_bottom_1);
		menu_bottom_2 = (RelativeLayout) findViewById(R.id.menu_bottom_2);
		menu_bottom_3 = (RelativeLayout) findViewById(R.id.menu_bottom_3);
		menu_bottom_4 = (RelativeLayout) findViewById(R.id.menu_bottom_4);
		menu_bottom_5 = (RelativeLayout) findViewById(R.id.menu_bottom_5);

		main_fragment = (CustomViewPager) findViewById(R.id.main_fragment);
		initListener();
		loadData();

		flash();

		// Any failure to start the sync service is ignored, so the screen still opens.
		try {
			startService(new Intent(this, ContacterSyncService.class));
		} catch (Exception e) {
		}
	}

	public void initListener() {

		menu_bottom_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChangeFragment(FragmentsAvailable.BOTTOM_1);
			}
		});

		menu_bottom_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChangeFragment(FragmentsAvailable.BOTTOM_2);
			}
		});

		menu_bottom_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChangeFragment(FragmentsAvailable.BOTTOM_3);
			}
		});

		menu_bottom_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChangeFragment(FragmentsAvailable.BOTTOM_4);
			}
		});

		menu_bottom_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChangeFragment(FragmentsAvailable.BOTTOM_5);
			}
		});

		main_fragment.setOnPageChangeListener(new MainFragmentChangeListener(this));
	}

	/**
	 * An offscreen limit of 5 covers all four neighbours of any page, so every fragment is kept
	 * alive. The pager starts on index 2 and BOTTOM_3 is highlighted to match.
	 */
	public void loadData() {
		fadapter = new FragmentAdapter(getSupportFragmentManager(), list_fragment);
		main_fragment.setAdapter(fadapter);
		main_fragment.setOffscreenPageLimit(5);
		main_fragment.setCurrentItem(2);
		selectMenu(FragmentsAvailable.BOTTOM_3);
	}

	/**
	 * Highlights the tab first, then switches pages with smooth scrolling turned off.
	 */
	public void ChangeFragment(FragmentsAvailable menuToSelect) {
		selectMenu(menuToSelect);

		switch (menuToSelect) {
		case BOTTOM_1:
			DialerFragment fragment_dialer = (DialerFragment) list_fragment.get(0);
			// Tapping the dialer tab while it is already shown sends HIDE_OFF_KEY if dialer_num is
			// visible and HIDE_ON_KEY otherwise, so repeated taps alternate.
			if (main_fragment.getCurrentItem() == 0) {
				if (fragment_dialer != null && fragment_dialer.dialer_num != null) {
					if ((fragment_dialer.dialer_num.getVisibility() == View.VISIBLE)) {
						fragment_dialer.handler.sendEmptyMessage(DialerFragment.HIDE_OFF_KEY);
					} else {
						fragment_dialer.handler.sendEmptyMessage(DialerFragment.HIDE_ON_KEY);
						menu_bottom_1.setSelected(true);
					}
				}
			} else {
				// Coming from another tab, the keypad is always asked to show with HIDE_ON_KEY
				// once the dialer's views exist.
				main_fragment.setCurrentItem(0, false);
				if (fragment_dialer != null && fragment_dialer.dialer_num != null) {
					fragment_dialer.handler.sendEmptyMessage(DialerFragment.HIDE_ON_KEY);
				} else {
					fragment_dialer.handler.sendEmptyMessage(DialerFragment.HIDE_OFF_KEY);
				}
			}

			break;
		case BOTTOM_2:
			main_fragment.setCurrentItem(1, false);
			break;
		case BOTTOM_3:
			main_fragment.setCurrentItem(2, false);

			break;
		case BOTTOM_4:
			main_fragment.setCurrentItem(3, false);

			break;
		case BOTTOM_5:
			main_fragment.setCurrentItem(4, false);
			break;
		default:
			break;
		}
	}

	/**
	 * All five tabs are cleared and then one is set, so exactly one is highlighted; the default
	 * case leaves none selected.
	 */
	public void selectMenu(FragmentsAvailable menuToSelect) {
		resetSelection();

		switch (menuToSelect) {
		case BOTTOM_1:

			menu_bottom_1.setSelected(true);

			break;
		case BOTTOM_2:

			menu_bottom_2.setSelected(true);
			break;
		case BOTTOM_3:

			menu_bottom_3.setSelected(true);

			break;
		case BOTTOM_4:

			menu_bottom_4.setSelected(true);
			break;
		case BOTTOM_5:

			menu_bottom_5.setSelected(true);
			break;
		default:
			break;
		}
	}

	private void resetSelection() {
		menu_bottom_1.setSelected(false);
		menu_bottom_2.setSelected(false);
		menu_bottom_3.setSelected(false);
		menu_bottom_4.setSelected(false);
		menu_bottom_5.setSelected(false);
	}
}
