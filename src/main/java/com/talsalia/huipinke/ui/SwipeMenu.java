package com.talsalia.huipinke.ui;

import android.content.Context;
import android.widget.LinearLayout;

/** One row's menu: its SwipeMenuItems side by side. */
public class SwipeMenu extends LinearLayout {

	public SwipeMenu(Context context) {
		super(context);
	}

	public void addMenuItem(SwipeMenuItem item) {
		addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}
}
