/*
 * Describes one item of a news list. The field notes say the same shape also carries an
 * advertisement, with url, newsid and img pointing to its target and image, and width and height
 * giving its size. The bean has only getters and setters. There is no equals, hashCode or
 * toString, so instances compare by identity and print in Object's default form. No
 * serialVersionUID is declared, so the version the runtime computes changes whenever members are
 * added or removed.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {
	/** 新闻id */
	private int id;
	/** 新闻类型 */
	private int type;
	/** 标题 */
	private String title;
	/** 新闻url/广告跳转url */
	private String url;
	/** 新闻id/广告跳转id */
	private int newsid;
	/** 列表新闻图/广告图 */
	private String img;
	/** 多图新闻图list */
	private List<String> piclist;
	/** 标签名称 */
	private String sourcename;
	/** 点击数 */
	private int clicknum;
	/** 更新时间 */
	private int time;
	/**  显示统计接口 */
	private String statsshow;
	/** 点击类接口 */
	private String statsclick;
	/**  评论数 */
	private int commentnum;
	/** 收藏数 */
	private int collectnum;
	/**  是否已经收藏 0 未收藏 1 已经收藏 */
	private int iscollected;
	/** 频道ID */
	private int catid;
	/** 头条统计与上传接口参数 */
	private String headerkey;
	/** 头条统计与上传接口参数 */
	private String headerurl;
	/*** 广告宽度 */
	private int width;
	/** 广告高度 */
	private int height;
	/** 文章打开方式  */
	private int opentype;
	/** 视频时长 */
	private int duration;
	
	public int getCatid() {
		return catid;
	}
	public int getClicknum() {
		return clicknum;
	}
	public int getCollectnum() {
		return collectnum;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public int getDuration() {
		return duration;
	}
	public String getHeaderkey() {
		return headerkey;
	}
	public String getHeaderurl() {
		return headerurl;
	}
	/**
	 * Width and height default to 0 when never set, so any ratio derived from them needs a zero
	 * check before dividing.
	 */
	public int getHeight() {
		return height;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	/**
	 * The field note gives 0 for not collected and 1 for collected, but the setter accepts any int
	 * without checking.
	 */
	public int getIscollected() {
		return iscollected;
	}
	public int getNewsid() {
		return newsid;
	}
	public int getOpentype() {
		return opentype;
	}
	/**
	 * Returns the stored list reference itself, so changes made by the caller alter this bean's
	 * list. The result is null if no list was ever set.
	 */
	public List<String> getPiclist() {
		return piclist;
	}
	public String getSourcename() {
		return sourcename;
	}
	public String getStatsclick() {
		return statsclick;
	}
	public String getStatsshow() {
		return statsshow;
	}
	
	/**
	 * The time is an int stored as given; formatting it is up to the caller.
	 */
	public int getTime() {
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
	public int getWidth() {
		return width;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public void setClicknum(int clicknum) {
		this.clicknum = clicknum;
	}
	public void setCollectnum(int collectnum) {
		this.collectnum = collectnum;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setHeaderkey(String headerkey) {
		this.headerkey = headerkey;
	}
	public void setHeaderurl(String headerurl) {
		this.headerurl = headerurl;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIscollected(int iscollected) {
		this.iscollected = iscollected;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	/**
	 * Stores the given reference without copying it, so the caller and the bean share one list.
	 */
	public void setPiclist(List<String> piclist) {
		this.piclist = piclist;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public void setStatsclick(String statsclick) {
		this.statsclick = statsclick;
	}
	public void setStatsshow(String statsshow) {
		this.statsshow = statsshow;
	}
	public void setTime(int time) {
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
	public void setWidth(int width) {
		this.width = width;
	}
	


}
