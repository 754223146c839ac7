/*
 * Serializable channel record that mirrors one row of the local channel table. ChannelDao fills it
 * from its built-in defaults or from database rows.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 频道（本地频道表的一行，或排行等固定频道）
 */
public class ChannelItem implements Serializable {
	private int id;
	private String name;
	/** 排列顺序 */
	private int orderId;
	/** 1 为已选频道 */
	private int selected;
	/**
	 * Kept as text to match the TEXT type column of the channel table.
	 */
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * selected has a setter but no getter; ChannelDao sets it to 1 or 0 when it builds or saves an
	 * item.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
