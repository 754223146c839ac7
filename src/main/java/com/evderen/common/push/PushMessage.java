/*
 * Serializable record of one push message, passed whole between components; it has no logic beyond
 * its constructor.
 */
package com.evderen.common.push;

import java.io.Serializable;

/**
 * 一条推送消息（由 MyReceiver 从 PushResult 生成），放在 Intent 的 "msg" 中交给主页面
 */
public class PushMessage implements Serializable {
	public int id;
	/** 推送指向的文章 id */
	public int pushLink;
	/** 10000 为系统消息 */
	public int pushType;
	public String pushMsg;
	public String pushDateTime;
	/** 0 为未读 */
	public int isRead;
	public String pushTitle;
	public String url;
	public int opentype;
	/** 8 为专题，其余为文章 */
	public int resourcetype;

	/**
	 * Arguments follow the field order exactly. Several are adjacent ints, so swapping pushLink
	 * and pushType, or opentype and resourcetype, compiles without error.
	 */
	public PushMessage(int id, int pushLink, int pushType, String pushMsg, String pushDateTime, int isRead,
			String pushTitle, String url, int opentype, int resourcetype) {
		this.id = id;
		this.pushLink = pushLink;
		this.pushType = pushType;
		this.pushMsg = pushMsg;
		this.pushDateTime = pushDateTime;
		this.isRead = isRead;
		this.pushTitle = pushTitle;
		this.url = url;
		this.opentype = opentype;
		this.resourcetype = resourcetype;
	}
}
