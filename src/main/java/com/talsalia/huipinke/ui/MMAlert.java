/*
 * Builds and shows a titled list dialog. Tapping an item passes the item's index to an
 * OnAlertSelectId callback, and the dialog closes.
 */
package com.talsalia.huipinke.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog; a tap on an item hands its index to the caller.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static AlertDialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items, so the caller maps it back to the tapped
						// string.
						alertDo.onClick(which);
					}
				});
		// A null exit label leaves the dialog without a cancel button.
		if (exit != null) {
			builder.setNegativeButton(exit, null);
		}
		// builder.show() both creates and displays the dialog, so the caller gets one already on
		// screen.
		return builder.show();
	}
}
