/*
 * An EditText that filters a contact list after each edit and hands the matches to a
 * ContactSearchListener. A contact matches when its name or its number contains the current text.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talsalia.huipinke.listener.ContactSearchListener;
import com.talsalia.huipinke.tools.Contact;

import java.util.ArrayList;
import java.util.List;

/** Each change hands the listener the contacts whose name or number contains the text. */
public class SearchText extends EditText {
	private ContactSearchListener listener;
	private List<Contact> contacts;

	public SearchText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				List<Contact> found = new ArrayList<>();
				// Both setContactsLists and setContacts must be called before the text first
				// changes, as neither field is null-checked.
				for (Contact c : contacts) {
					// The match is a case-sensitive substring test, and an empty text matches
					// every contact. Unlike ContactDB.searchList, this test does not strip '-' or
					// spaces from numbers.
					if (c.name.contains(text) || c.num.contains(text)) {
						found.add(c);
					}
				}
				listener.search(found);
			}
		});
	}

	/**
	 * Sets the search listener, not the contact list.
	 */
	public void setContacts(ContactSearchListener listener) {
		this.listener = listener;
	}

	public void setContactsLists(List<Contact> contacts) {
		this.contacts = contacts;
	}
}
