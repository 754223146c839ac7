/*
 * Mutable holder for the header row of a news detail list. The title, source, publish time and
 * comment count are filled through setters and read back when the header is rendered.
 */
package com.evderen.toutiao.bean;

/**
 * 新闻详情列表的标题行：标题、来源、发布时间和评论数
 */
public class NewsDetailTitleBean {
	private String title;
	private String source;
	private String publishtime;
	private int commentnum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public int getCommentnum() {
		return commentnum;
	}

	/**
	 * Lets the header show a new comment count without rebuilding the rest of the row.
	 */
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
}
