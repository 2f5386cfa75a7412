/*
 * Holds the device's phone contacts in one shared list, loaded on first use or on demand through
 * reload. The list is sorted by the initial of each name: ASCII letters upper-cased, Chinese
 * characters by the first letter of their pinyin, and everything else as "#". getAllOb derives the
 * index data from that sorted list. searchList filters it by number. All three public methods are
 * synchronized on the instance, so a reload cannot interleave with a read.
 */
package com.talsalia.huipinke.tools;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's contacts sorted by the pinyin initial of the name ("#" first), read when first asked. */
public class ContactDB {
	/**
	 * Null until init is called; Instance() returns it as is.
	 */
	private static ContactDB instance;
	private Context context;
	private List<Contact> contacts;

	private ContactDB(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new ContactDB(context);
	}

	public static ContactDB Instance() {
		return instance;
	}

	/** Reads the phone's contacts again (ContacterSyncService). */
	public synchronized void reload() {
		// Builds a fresh list and assigns it only at the end, so contacts never holds a half-read
		// result.
		List<Contact> list = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.name = cursor.getString(0);
				contact.num = cursor.getString(1);
				list.add(contact);
			}
			cursor.close();
		}
		// Sorts by initial, then by full name. '#' (0x23) sorts before 'A' (0x41), so "#" contacts
		// come first.
		Collections.sort(list, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				int r = initial(a.name).compareTo(initial(b.name));
				return r != 0 ? r : a.name.compareTo(b.name);
			}
		});
		contacts = list;
	}

	/**
	 * Expects a non-empty name. "alice" gives "A", "3com" gives "#", "张三" gives "Z" from the
	 * pinyin reading "zhang1", and a non-ASCII character with no pinyin reading gives "#".
	 */
	private static String initial(String name) {
		char ch = name.charAt(0);
		if (ch < 128) {
			return Character.isLetter(ch) ? String.valueOf(Character.toUpperCase(ch)) : "#";
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
		return pinyin == null ? "#" : pinyin[0].substring(0, 1).toUpperCase();
	}

	/** {List<String> initials in list order, Map<String,Integer> initial → first position, List<Contact>}. */
	public synchronized Object[] getAllOb() {
		// The first call on an unloaded database reads the contacts provider on the calling
		// thread.
		if (contacts == null) {
			reload();
		}
		List<String> initials = new ArrayList<>();
		Map<String, Integer> first = new HashMap<>();
		// Because the list is sorted, each initial's rows are contiguous. Initials #, A, A, B give
		// first = {#:0, A:1, B:3} and initials = [#, A, B].
		for (int i = 0; i < contacts.size(); i++) {
			String key = initial(contacts.get(i).name);
			if (!first.containsKey(key)) {
				first.put(key, i);
				initials.add(key);
			}
		}
		return new Object[] { initials, first, contacts };
	}

	/** The contacts whose number, without '-' and spaces, contains the text. */
	public synchronized List<Contact> searchList(String text) {
		if (contacts == null) {
			reload();
		}
		List<Contact> found = new ArrayList<>();
		for (Contact c : contacts) {
			// Strips '-' and spaces only from the stored number, not from text. "12-34 56" becomes
			// "123456" and matches "2345"; an empty text matches every contact.
			if (c.num.replace("-", "").replace(" ", "").contains(text)) {
				found.add(c);
			}
		}
		return found;
	}
}
