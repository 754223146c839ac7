/*
 * Describes one related news link attached to an article: its id, title, url, tag name, open mode
 * and a column id. It is a plain serializable bean with no equality or string form of its own.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 用于新闻
 * 
 */
public class Relationnews implements Serializable {
	/** 新闻id */
	private int newsid;
	/** 相关新闻名称 */
	private String title;
	/** 相关新闻路径 */
	private String url;
	/** 标签名称 */
	private String sourcename;
	/** 文章打开方式  */
	private int opentype;
	/** 栏目id */
	private String cid;
	
	public int getNewsid() {
		return newsid;
	}
	/**
	 * cid has a getter but no setter, so code that fills beans through setters cannot set it. It
	 * stays null unless assigned some other way.
	 */
	public String getCid() {
		return cid;
	}
	public int getOpentype() {
		return opentype;
	}
	 
	public String getSourcename() {
		return sourcename;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
