package com.talsalia.huipinke.tools;

import android.content.Context;
import android.provider.CallLog;

/** Writes to the phone's call log. */
public class CallsLogDB {
	private Context context;

	public CallsLogDB(Context context) {
		this.context = context;
	}

	/** Deletes every row of the number; true if any went. */
	public boolean deleteNumAll(String number) {
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls.NUMBER + "=?", new String[] { number }) > 0;
	}
}
