/*
 * A news or topic comment as received from the server. Identity and text fields (id, author,
 * avatar, content, time) have getters only. The praise and reply counters and flags have setters,
 * so a comment already shown can be updated in place after a like or reply without reloading the
 * list.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 新闻/专题评论
 */
public class NewsDetailComment implements Serializable {
	/** 评论id（接口字段名即为 comentid） */
	private int comentid;
	/** 评论人昵称 */
	private String username;
	/** 评论人头像 */
	private String avatar;
	/** 评论内容 */
	private String content;
	/** 评论时间（秒） */
	private String time;
	/** 点赞数 */
	private int praisenum;
	/** 是否已点赞 0 未点赞 1 已点赞 */
	private int isPraised;
	/** 回复数 */
	private int replynum;
	/** 是否已回复 0 未回复 1 已回复 */
	private int isreply;
	/** 是否可以回复 */
	private int canreply;
	/** 不可回复原因 */
	private String noreplyreason;

	public int getComentid() {
		return comentid;
	}
	public String getUsername() {
		return username;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Seconds held as a string; parse it and multiply by 1000 before building a date.
	 */
	public String getTime() {
		return time;
	}
	public int getPraisenum() {
		return praisenum;
	}
	/**
	 * Nothing here links the count to isPraised; a caller recording a like should change both, for
	 * example praisenum 5 to 6 and isPraised 0 to 1.
	 */
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public int getIsPraised() {
		return isPraised;
	}
	public void setIsPraised(int isPraised) {
		this.isPraised = isPraised;
	}
	public int getReplynum() {
		return replynum;
	}
	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}
	public int getIsreply() {
		return isreply;
	}
	public void setIsreply(int isreply) {
		this.isreply = isreply;
	}
	public int getCanreply() {
		return canreply;
	}
	public String getNoreplyreason() {
		return noreplyreason;
	}
}
