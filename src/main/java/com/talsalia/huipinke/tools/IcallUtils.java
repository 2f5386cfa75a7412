package com.talsalia.huipinke.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IcallUtils {

	/** True for null or a string that is empty after trim. */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getpx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** True for letters and digits only. */
	public static boolean isPwd(String s) {
		return s != null && s.matches("[A-Za-z0-9]+");
	}
}
