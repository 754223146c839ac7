/*
 * Carries one entry of the user's comment list: the comment, the news item it was made on, and the
 * reply to it, each with content, time and user id or name. All fields are plain int or String, so
 * a numeric field that is never set reads 0 and a text field reads null. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing members breaks
 * reading instances serialized before the change.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

public class MyCommentListBean implements Serializable {
	/** 评论id */
	private int commentid;
	/**  评论内容 */
	private String commentcontent;
	/** 评论时间 */
	private int commenttime;
	/** 评论文章ID */
	private int newsid;
	/** 频道id */
	private int catid;
	/** 新闻标题 */
	private String title;
	/** 回复内容 */
	private String commenttocontent;
	/** 回复时间  */
	private int commenttotime;
	/**  回复人昵称 */
	private String commenttouname;
	/** 回复 人id  */
	private int commenttouid;
	/** 回复对应评论ID */
	private int commenttoid;
	/** 评论人昵称*/
	private String commentuname;
	/** 评论人 id */
	private int commentuid;
	/** URL*/
	private String url;
	/** 文章打开方式  */
	private int opentype;
	
	
	public int getCatid() {
		return catid;
	}
	public String getCommentcontent() {
		return commentcontent;
	}
	public int getCommentid() {
		return commentid;
	}
	/**
	 * The time comes back exactly as it was stored; any conversion into a date is left to the
	 * caller.
	 */
	public int getCommenttime() {
		return commenttime;
	}
	public String getCommenttocontent() {
		return commenttocontent;
	}
	/**
	 * commenttoid links the reply to a comment id. The bean does not check that it matches
	 * commentid.
	 */
	public int getCommenttoid() {
		return commenttoid;
	}
	public int getCommenttotime() {
		return commenttotime;
	}
	public int getCommenttouid() {
		return commenttouid;
	}
	public String getCommenttouname() {
		return commenttouname;
	}
	public int getCommentuid() {
		return commentuid;
	}
	public String getCommentuname() {
		return commentuname;
	}
	public int getNewsid() {
		return newsid;
	}
	public int getOpentype() {
		return opentype;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * The url is returned unchanged; nothing here ties it to opentype or checks that it is
	 * well-formed.
	 */
	public String getUrl() {
		return url;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}
	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}
	public void setCommenttime(int commenttime) {
		this.commenttime = commenttime;
	}
	public void setCommenttocontent(String commenttocontent) {
		this.commenttocontent = commenttocontent;
	}
	public void setCommenttoid(int commenttoid) {
		this.commenttoid = commenttoid;
	}
	public void setCommenttotime(int commenttotime) {
		this.commenttotime = commenttotime;
	}
	public void setCommenttouid(int commenttouid) {
		this.commenttouid = commenttouid;
	}
	public void setCommenttouname(String commenttouname) {
		this.commenttouname = commenttouname;
	}
	public void setCommentuid(int commentuid) {
		this.commentuid = commentuid;
	}
	public void setCommentuname(String commentuname) {
		this.commentuname = commentuname;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Only six fields appear here: comment id, content and time, news id, channel id and title.
	 * The reply fields, the commenter, url and opentype are left out of log output.
	 */
	@Override
	public String toString() {
		return "MyCommentListBean [commentid=" + commentid
				+ ", commentcontent=" + commentcontent + ", commenttime="
				+ commenttime + ", newsid=" + newsid + ", catid=" + catid
				+ ", title=" + title + "]";
	}
	
	

}
