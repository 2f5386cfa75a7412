package com.talsalia.huipinke.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose every scroll takes mDuration ms (the banner's page turns). */
public class FixedSpeedScroller extends Scroller {
	private int mDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
