/*
 * Extends BaseResult with a single list of RanksListItemBean entries, stored and returned as the
 * same reference through the getter and setter.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.RanksListItemBean;

import java.io.Serializable;
import java.util.List;

public class RankListResult extends BaseResult implements Serializable {
	private List<RanksListItemBean> list;

	public List<RanksListItemBean> getList() {
		return list;
	}

	public void setList(List<RanksListItemBean> list) {
		this.list = list;
	}

}
