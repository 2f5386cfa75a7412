/*
 * Reads the system call log newest first and keeps one ContactBean per distinct number, from that
 * number's most recent row. init must run before instance() returns anything but null.
 */
package com.talsalia.huipinke.tools;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/** Reads the phone's call log: newest first, one row per number. */
public class CallsLogUtils {
	private static CallsLogUtils instance;
	private Context context;

	private CallsLogUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces the shared instance.
	 */
	public static void init(Context context) {
		instance = new CallsLogUtils(context);
	}

	public static CallsLogUtils instance() {
		return instance;
	}

	public LinkedList<ContactBean> getCallsLogs() {
		LinkedList<ContactBean> logs = new LinkedList<>();
		// Sorting by DATE descending is what makes the first row seen for each number its latest
		// call.
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER }, null, null,
				CallLog.Calls.DATE + " DESC");
		// A null cursor, for example when the provider is unavailable, yields an empty list.
		if (cursor == null) {
			return logs;
		}
		Set<String> numbers = new HashSet<>();
		while (cursor.moveToNext()) {
			// Set.add returns false for a number already seen. Rows A, B, A give [A, B], with A's
			// cached name taken from its newest row.
			if (numbers.add(cursor.getString(1))) {
				ContactBean bean = new ContactBean();
				bean.contactName = cursor.getString(0);
				bean.contactNumber = cursor.getString(1);
				logs.add(bean);
			}
		}
		cursor.close();
		return logs;
	}
}
