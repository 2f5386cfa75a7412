/*
 * A ListView that wraps every row from the given adapter in a FrameLayout holding the adapter's
 * view and a hidden SwipeMenu aligned to the right. A horizontal swipe is detected from the down
 * and up touch points alone. A left swipe reveals the touched row's menu, any swipe hides the menu
 * already open, and either way the gesture is passed on as a cancel. At most one menu is open at a
 * time, tracked in openMenu. Tapping a menu item hides that menu and reports the row position and
 * item index to the listener.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows, swiped left, show the menu the creator makes for them (swiped right, hide it).
 * Each row is [adapter's view, menu over its right end]; a swipe ends as a cancel, not a click.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	private float downX;
	private float downY;
	/**
	 * The adapter position under the finger at ACTION_DOWN, or ListView.INVALID_POSITION if no row
	 * was there.
	 */
	private int downPosition;
	/**
	 * The single menu view currently shown, or null when none is open.
	 */
	private View openMenu;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// A swipe needs a horizontal travel beyond the touch slop that is also greater than
			// the vertical travel. dx = -80 px with dy = 10 px qualifies; dx = -80 px with dy =
			// 120 px is treated as a vertical scroll.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// Any qualifying swipe first hides the open menu, so a right swipe only closes and
				// never opens.
				if (openMenu != null) {
					openMenu.setVisibility(GONE);
					openMenu = null;
				}
				// Child views are indexed from the first visible row. An off-screen or invalid
				// downPosition gives null, and then no menu opens.
				ViewGroup row = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
				if (dx < 0 && row != null) {
					// Child 0 is the adapter's view and child 1 is the SwipeMenu, in the order
					// getView adds them.
					openMenu = row.getChildAt(1);
					openMenu.setVisibility(VISIBLE);
				}
				// Turning the up event into a cancel stops the swipe from also counting as a row
				// click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Only the listed methods are forwarded; the wrapper's own BaseAdapter defaults answer the
		// others.
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				// Forwarding observers means the wrapped adapter's notifyDataSetChanged refreshes
				// this list directly.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Every call builds a new row and menu and ignores convertView, so the adapter is
				// passed null and must inflate a fresh view each time.
				FrameLayout row = new FrameLayout(getContext());
				row.addView(adapter.getView(position, null, parent));
				final SwipeMenu menu = new SwipeMenu(getContext());
				// setMenuCreator must be called before rows are built, since creator is used
				// without a null check.
				creator.create(menu);
				menu.setVisibility(GONE);
				row.addView(menu, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT, Gravity.RIGHT));
				for (int i = 0; i < menu.getChildCount(); i++) {
					final int index = i;
					menu.getChildAt(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							menu.setVisibility(GONE);
							// A listener must be set before items can be tapped, and position is
							// the row's adapter position at the time the view was built.
							listener.onMenuItemClick(position, menu, index);
						}
					});
				}
				return row;
			}
		});
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
