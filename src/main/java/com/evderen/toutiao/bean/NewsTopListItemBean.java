/*
 * Carousel entry for the top of the news list. It implements BaseScrollBean, so a generic banner
 * can take its picture and title through the two scroll-banner methods. newsid, url, opentype and
 * type are exposed so that the click target can be chosen.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 新闻列表顶部轮播图条目
 */
public class NewsTopListItemBean implements BaseScrollBean, Serializable {
	private static final long serialVersionUID = 1L;

	/** 新闻id */
	private int newsid;
	/** 标题 */
	private String title;
	/** 轮播图片地址 */
	private String img;
	/** 新闻url/外链 */
	private String url;
	/** 打开方式 1 专题/展览 2 浏览器 3 文章详情 4 网页详情 */
	private int opentype;
	/** 新闻类型，8 为专题 */
	private int type;

	public int getNewsid() {
		return newsid;
	}

	public String getUrl() {
		return url;
	}

	public int getOpentype() {
		return opentype;
	}

	public int getType() {
		return type;
	}

	/**
	 * img is reachable only through this interface method; the class has no getImg.
	 */
	@Override
	public String getScrollBannerPicUrl() {
		return img;
	}

	@Override
	public String getScrollBannerTitle() {
		return title;
	}
}
