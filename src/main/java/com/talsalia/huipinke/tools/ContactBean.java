package com.talsalia.huipinke.tools;

/** One call-history row. */
public class ContactBean {
	public String contactName;
	public String contactNumber;
}
