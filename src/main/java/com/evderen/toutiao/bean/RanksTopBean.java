/*
 * Holds one entry of the ranking list under the user's followed content. It stores the news id, a
 * position index, the rank, the title, the update time, the tag name, the url and an open mode. It
 * is a plain serializable bean with accessors and a toString.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/***
 * 我的关注-排行榜
 * 
 *
 */
public class RanksTopBean implements Serializable {
	/**  新闻id */
	private int newsid;
	/**  index */
	private int index;
	/** 新闻标题  */
	private String title;
	/**  更新时间 */
	private int time;
	/** 标签名称 */
	private String sourcename;
	/**   排名 */
	private int rank;
	/**  url */
	private String url;
	/**  文章打开方式   */
	private int opentype;
	
	
	/**
	 * index and rank are separate ints, and neither one is derived from or checked against the
	 * other.
	 */
	public int getIndex() {
		return index;
	}
	public int getNewsid() {
		return newsid;
	}
	 
	public int getOpentype() {
		return opentype;
	}
	public int getRank() {
		return rank;
	}
	public String getSourcename() {
		return sourcename;
	}
	public int getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * The output is labelled RanksListTopBean and leaves out url and opentype, so those two fields
	 * never appear in logs.
	 */
	@Override
	public String toString() {
		return "RanksListTopBean [newsid=" + newsid + ", rank=" + rank
				+ ", title=" + title + ", time=" + time + ", sourcename="
				+ sourcename + ", index=" + index + "]";
	}

	
}
