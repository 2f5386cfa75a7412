/*
 * onPageSelected turns the new page index into the FragmentsAvailable constant at that index and
 * passes it to MainActivity.selectMenu; the scroll callbacks do nothing.
 */
package com.talsalia.huipinke.listener;

import android.support.v4.view.ViewPager;

import com.talsalia.huipinke.activity.FragmentsAvailable;
import com.talsalia.huipinke.activity.MainActivity;

/**
 * Moves the bottom bar's highlight along when the pages are swiped.
 */
public class MainFragmentChangeListener implements ViewPager.OnPageChangeListener {
	private MainActivity activity;

	public MainFragmentChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The pages and the enum constants must share order, and there can be at most five pages,
		// because an index past BOTTOM_5 would be out of range.
		activity.selectMenu(FragmentsAvailable.values()[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
