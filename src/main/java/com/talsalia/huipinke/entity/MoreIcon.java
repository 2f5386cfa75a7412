package com.talsalia.huipinke.entity;

/** One item of the more tab's icon list: image url and title. */
public class MoreIcon {
	public String icon;
	public String title;
}
