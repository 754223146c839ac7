/*
 * Wraps the full list of available tags as UserTagBean items. Its toString labels the output
 * UpdataTagBean.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取全部可用标签
 * 
 *
 */
public class UpdateTagBean implements Serializable {


	private List<UserTagBean> list;

	public List<UserTagBean> getList() {
		return list;
	}

	public void setList(List<UserTagBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "UpdataTagBean [list=" + list + "]";
	}
	

	
}
