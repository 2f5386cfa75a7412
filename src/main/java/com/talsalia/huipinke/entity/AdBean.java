package com.talsalia.huipinke.entity;

/** One banner ad: content is the image url, link the page a tap opens. */
public class AdBean {
	public String content;
	public String link;
}
