/*
 * Public-field record of one pushed message in the history list. pushType, isRead and resourcetype
 * are numeric codes as noted on each field, and pushLink is the id of the article the message
 * points to.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 推送消息历史列表条目（MessageListResult.datalist），字段与推送消息 PushMessage 相同
 */
public class PushMsgListItemBean implements Serializable {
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
}
