/*
 * Holds one tag for the followed-content screen, used both for all available tags and for the
 * user's subscribed tags. The field note gives type 1 for a dragged tag and 2 for a recommended
 * one. All four fields are Strings, so order compares as text, and "10" sorts before "2".
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 用于接收我的关注的tag-获取全部可用标签&&获取用户所订阅标签
 * 
 *
 */
public class UserTagBean implements Serializable {
	/** 标签名称 */
	private String name;
	/** 标签标识 */
	private String tagid;
	/** 订阅类型 1 拖拽标签 2 推荐标签 */
	private String type;
	/** 标签编号 */
	private String order;

	/**
	 * Leaves all four fields null, for callers that fill the bean through setters.
	 */
	public UserTagBean() {
		super();
	}

	/**
	 * Sets all four fields in one call. The arguments are not checked, so null or empty values are
	 * stored as given.
	 */
	public UserTagBean(String name, String tagid, String type, String order) {
		super();
		this.name = name;
		this.tagid = tagid;
		this.type = type;
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public String getTagid() {
		return tagid;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UserTagBean [name=" + name + ", tagid=" + tagid + ", type="
				+ type + ", order=" + order + "]";
	}

}
