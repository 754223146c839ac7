/*
 * Holds one comment shown on a news detail page. It records who wrote it and whom it replies to
 * (name, avatar and uid for each side), when it was added, whether it is deleted, how many replies
 * it has, and whether replying is allowed, with a reason when it is not. It is a plain
 * serializable value object that has accessors for every field and a toString listing all of them.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 新闻详情评论
 *
 */
public class NewsDetailCommentBean implements Serializable{
	/**
	 * A fixed version keeps earlier serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 8250434223047182965L;
	/** 评论id */
	private int replyid;
	/** 评论内容  */
	private String content;
	/** 评论人名字 */
	private String fromauthor;
	/** 评论人头像 */
	private String fromavatar;
	/** 评论人uid */
	private int fromuid;
	/** 被回复人姓名 */
	private String toauthor;
	/** 被回复人头像 */
	private String toavatar;
	/** 被回复人uid */
	private int touid;
	/** 添加时间  */
	private int time;
	/** 是否删除 0 未删除 1 已删除 */
	private int isdelete;
	/** 回复数量 */
	private int replynum;
	/** 是否可以回复 */
	private int canreply;
	/** 不可回复原因 */
	private String noreplyreason;
	/**
	 * canreply is paired with noreplyreason. The bean does not require the reason to be set when
	 * replying is disallowed, so it may be null.
	 */
	public int getCanreply() {
		return canreply;
	}
	public String getContent() {
		return content;
	}
	public String getFromauthor() {
		return fromauthor;
	}
	public String getFromavatar() {
		return fromavatar;
	}
	public int getFromuid() {
		return fromuid;
	}
	/**
	 * The field note gives 0 for not deleted and 1 for deleted. No check enforces those two
	 * values, and deletion does not clear content here.
	 */
	public int getIsdelete() {
		return isdelete;
	}
	public String getNoreplyreason() {
		return noreplyreason;
	}
	public int getReplyid() {
		return replyid;
	}
	public int getReplynum() {
		return replynum;
	}
	public int getTime() {
		return time;
	}
	public String getToauthor() {
		return toauthor;
	}
	public String getToavatar() {
		return toavatar;
	}
	/**
	 * touid and toavatar describe the person being replied to. For a top-level comment they may
	 * stay 0 and null, because nothing requires them.
	 */
	public int getTouid() {
		return touid;
	}
	public void setCanreply(int canreply) {
		this.canreply = canreply;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFromauthor(String fromauthor) {
		this.fromauthor = fromauthor;
	}
	public void setFromavatar(String fromavatar) {
		this.fromavatar = fromavatar;
	}
	public void setFromuid(int fromuid) {
		this.fromuid = fromuid;
	}
	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}
	public void setNoreplyreason(String noreplyreason) {
		this.noreplyreason = noreplyreason;
	}
	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}
	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setToauthor(String toauthor) {
		this.toauthor = toauthor;
	}
	public void setToavatar(String toavatar) {
		this.toavatar = toavatar;
	}
	public void setTouid(int touid) {
		this.touid = touid;
	}
	/**
	 * Lists every field in declaration order, including avatars and the no-reply reason, which
	 * makes it useful when debugging one comment.
	 */
	@Override
	public String toString() {
		return "NewsDetailCommentBean [replyid=" + replyid + ", content="
				+ content + ", fromauthor=" + fromauthor + ", fromavatar="
				+ fromavatar + ", fromuid=" + fromuid + ", toauthor="
				+ toauthor + ", toavatar=" + toavatar + ", touid=" + touid
				+ ", time=" + time + ", isdelete=" + isdelete + ", replynum="
				+ replynum + ", canreply=" + canreply + ", noreplyreason="
				+ noreplyreason + "]";
	}


}
