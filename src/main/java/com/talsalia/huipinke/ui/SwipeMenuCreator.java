/*
 * Fills a fresh SwipeMenu with its items; SwipeMenuListView calls it once per row view it builds.
 */
package com.talsalia.huipinke.ui;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
