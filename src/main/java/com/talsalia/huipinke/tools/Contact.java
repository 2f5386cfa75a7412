/*
 * A contact's display name and phone number, filled by ContactDB; it is Serializable.
 */
package com.talsalia.huipinke.tools;

import java.io.Serializable;

/** One phone contact. */
public class Contact implements Serializable {
	public String name;
	public String num;
}
