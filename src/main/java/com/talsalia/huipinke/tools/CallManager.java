/*
 * Starts OutCallActivity with the contact name and number as extras, under the keys "name" and
 * "phone".
 */
package com.talsalia.huipinke.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsalia.huipinke.activity.OutCallActivity;

/** Opens the dial-back screen for a number. */
public class CallManager {
	private Context context;

	public CallManager(Context context) {
		this.context = context;
	}

	public void DialBack(String name, String number) {
		Intent intent = new Intent(context, OutCallActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("phone", number);
		// Starting an activity from a non-Activity context such as a Service or the application
		// requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
