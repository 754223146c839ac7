/*
 * Holds one search result row: ids, title, time, tag name, counts, collected flag, url, open mode
 * and news type. newsid, catid, time, commentnum and collectnum are Strings, while iscollected,
 * opentype and type are ints. A caller that needs a number from the String fields must parse it
 * and handle null or non-numeric text.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

public class SearchBean implements Serializable{
	/** 新闻id */
	private String newsid;
	/** 频道id */
	private String catid;
	/** 新闻标题 */
	private String title;
	/** 更新时间 */
	private String time;
	/** 标签名称 */
	private String sourcename;
	/** 是否已经收藏 0 未收藏 1 已经收藏 */
	private int iscollected;
	/** 评论数 */
	private String commentnum;
	/** 收藏数 */
	private String collectnum;
	/** url */
	private String url;
	/** 文章打开方式  */
	private int opentype;
	/*** 新闻类型 */
	private int type;

	
	public String getCatid() {
		return catid;
	}
	/**
	 * The count is kept as text, so sorting by it compares strings: "10" comes before "9".
	 */
	public String getCollectnum() {
		return collectnum;
	}
	public String getCommentnum() {
		return commentnum;
	}
	/**
	 * The field note gives 0 for not collected and 1 for collected. The value is stored as an int
	 * even though the other counters here are Strings.
	 */
	public int getIscollected() {
		return iscollected;
	}
	public String getNewsid() {
		return newsid;
	}
	public int getOpentype() {
		return opentype;
	}
	public String getSourcename() {
		return sourcename;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public void setIscollected(int iscollected) {
		this.iscollected = iscollected;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * toString leaves out url, opentype and type, so these never appear in log output.
	 */
	@Override
	public String toString() {
		return "SearchBean [newsid=" + newsid + ", catid=" + catid
				+ ", title=" + title + ", time=" + time + ", sourcename="
				+ sourcename + ", commentnum=" + commentnum + ", collectnum="
				+ collectnum + ", iscollected=" + iscollected + "]";
	}
	

}
