/*
 * Wraps the list of NewsListTopBean items for the top banner of the hot news feed. The accessors
 * pass the list reference through unchanged.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热点头部广告
 */
public class NewsTopBean implements Serializable {

	private List<NewsListTopBean> piclist;

	public List<NewsListTopBean> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<NewsListTopBean> piclist) {
		this.piclist = piclist;
	}

	@Override
	public String toString() {
		// The label reads NewsTopListBean, not the class name, so log searches should use that
		// text.
		return "NewsTopListBean [piclist=" + piclist + "]";
	}
	
	
}
