/*
 * Refresh hook; WebFragment implements flash by loading its start page again.
 */
package com.talsalia.huipinke.listener;

public interface FragmentListener {
	void flash();
}
