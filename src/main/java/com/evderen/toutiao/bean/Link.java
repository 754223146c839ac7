/*
 * Immutable pair of a visited URL and its favicon bitmap; both are set only in the constructor.
 */
package com.evderen.toutiao.bean;

import android.graphics.Bitmap;

/**
 * 浏览记录中的一条：网址和网站图标（可为 null）
 */
public class Link {
	private String url;
	private Bitmap favicon;

	public Link(String url, Bitmap favicon) {
		this.url = url;
		this.favicon = favicon;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getFavicon() {
		return favicon;
	}
}
