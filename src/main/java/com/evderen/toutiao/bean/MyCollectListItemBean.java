package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 我的收藏列表条目
 */
public class MyCollectListItemBean implements Serializable {
	/** 收藏记录id，删除收藏时传给接口（数字字符串） */
	private String _id;

	public String get_id() {
		return _id;
	}
}
