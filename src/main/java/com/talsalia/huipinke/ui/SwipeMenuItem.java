/*
 * A centred TextView used as one swipe-menu entry, with setters for its title text, title size,
 * title colour and icon.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A menu item view; setBackground(Drawable) and setWidth(int) are TextView's own. */
public class SwipeMenuItem extends TextView {

	public SwipeMenuItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setTitle(String title) {
		setText(title);
	}

	public void setTitleSize(int size) {
		// TextView.setTextSize(float) takes scaled pixels (sp).
		setTextSize(size);
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}

	public void setIcon(int resId) {
		// The icon is placed above the title as the top compound drawable, at its intrinsic size.
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
}
