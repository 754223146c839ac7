/*
 * Read-only entry in the collection list. Every field has only a getter, so values come in as a
 * whole record and cannot be changed here. type and opentype decide what kind of item it is and
 * how it opens.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 我的收藏列表条目
 */
public class MyCollectListItemBean implements Serializable {
	/** 被收藏内容的id（数字字符串），删除收藏时传给接口 */
	private String _id;
	/** 收藏类型：1 文章，8 专题，9 公开课视频，12 直播 */
	private int type;
	private String title;
	private String img;
	private String sourcename;
	/** 收藏时间（秒） */
	private int time;
	/** 文章地址，opentype 为 4 时用网页打开 */
	private String url;
	/**
	 * Compared with 4 to choose opening url as a web page; time above is in seconds, so multiply
	 * it by 1000 for millisecond date APIs.
	 */
	private int opentype;

	public String get_id() {
		return _id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getSourcename() {
		return sourcename;
	}

	public int getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public int getOpentype() {
		return opentype;
	}
}
