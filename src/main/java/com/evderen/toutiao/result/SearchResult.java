/*
 * Holds one page of news search results: a total count, an int morePage marker, a keycolor string
 * and the list of SearchListItemBean items, each exposed through a plain getter and setter.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.SearchListItemBean;

import java.io.Serializable;
import java.util.List;

public class SearchResult extends BaseResult implements Serializable {
	
	private int count;
	private int morePage;
	/**
	 * Kept as a raw String; this class does not parse or check it as a color value.
	 */
	private String keycolor;
	private List<SearchListItemBean> newslist;
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getMorePage() {
		return morePage;
	}
	
	public void setMorePage(int morePage) {
		this.morePage = morePage;
	}
	
	public String getKeycolor() {
		return keycolor;
	}

	public void setKeycolor(String keycolor) {
		this.keycolor = keycolor;
	}
	
	public List<SearchListItemBean> getNewslist() {
		return newslist;
	}

	public void setNewslist(List<SearchListItemBean> newslist) {
		this.newslist = newslist;
	}

}
