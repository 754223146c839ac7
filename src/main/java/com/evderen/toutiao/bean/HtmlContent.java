/*
 * One segment of a news body. type and value can only be read, while index has a setter so an
 * image's number can be filled in later.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 新闻正文的一段：type 为 "img" 时 value 是图片地址，否则 value 是文字（可含链接）
 */
public class HtmlContent implements Serializable {
	private String type;
	private String value;
	/** 图片在正文所有图片中的序号 */
	private int index;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
