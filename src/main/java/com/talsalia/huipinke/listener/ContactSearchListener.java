/*
 * Callback that is handed a list of Contact from a search.
 */
package com.talsalia.huipinke.listener;

import com.talsalia.huipinke.tools.Contact;

import java.util.List;

public interface ContactSearchListener {
	void search(List<Contact> contacts);
}
