/*
 * A TextView that scrolls its text as an endless single-line marquee once init and startScroll
 * have been called, whether or not it has focus.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/** A one-line TextView that always scrolls as a marquee. */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager windowManager) {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee loop forever.
		setMarqueeRepeatLimit(-1);
	}

	public void startScroll() {
		// Selection lets the marquee start without the view holding focus.
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		// Reporting focus at all times keeps the marquee running when focus moves to another view.
		return true;
	}
}
