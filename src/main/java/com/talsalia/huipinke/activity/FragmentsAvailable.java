/*
 * Bottom-bar tabs in page order; pager position N maps to the Nth constant.
 */
package com.talsalia.huipinke.activity;

public enum FragmentsAvailable {
	BOTTOM_1, BOTTOM_2, BOTTOM_3, BOTTOM_4, BOTTOM_5
}
