/*
 * Holds one news channel record: id, name, show flag, edit flag and sort order, as public boxed
 * fields that also have getters and setters. equals and hashCode both use all five fields and
 * tolerate nulls, so two beans with the same values count as the same channel in sets, maps and
 * list lookups. Because the fields are public and mutable, changing one after the bean is placed
 * in a hash-based collection changes its hash and can make it unfindable there.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/***
 * 新闻频道list
 * 
 */
public class ChannelListBean implements Serializable {
	/**
	 * The version is fixed, so changing it makes earlier serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 频道id
	 */
	public Integer id;
	/** 新闻频道名字 */
	public String name;
	/** 是否显示频道0不显示，1显示 */
	public Integer isshow;
	/** 是否可编辑，0不可编辑，1可编辑 */
	public Integer iscustom;
	/** 排列顺序 */
	public Integer ordernum;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// ChannelListBean, even with matching fields.
		if (getClass() != obj.getClass())
			return false;
		ChannelListBean other = (ChannelListBean) obj;
		// Each field check treats two nulls as equal and null against non-null as unequal.
		// Integer.equals compares values, so two separately boxed 128 ids still match.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (iscustom == null) {
			if (other.iscustom != null)
				return false;
		} else if (!iscustom.equals(other.iscustom))
			return false;
		if (isshow == null) {
			if (other.isshow != null)
				return false;
		} else if (!isshow.equals(other.isshow))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (ordernum == null) {
			if (other.ordernum != null)
				return false;
		} else if (!ordernum.equals(other.ordernum))
			return false;
		return true;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the iscustom
	 */
	public Integer getIscustom() {
		return iscustom;
	}

	/**
	 * @return the isshow
	 */
	public Integer getIsshow() {
		return isshow;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the ordernum
	 */
	public Integer getOrdernum() {
		return ordernum;
	}

	/**
	 * Mixes the same five fields in the same order that equals compares them, so equal beans
	 * always share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0 at its step. With all fields null the result is 31^5 = 28629151.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((iscustom == null) ? 0 : iscustom.hashCode());
		result = prime * result + ((isshow == null) ? 0 : isshow.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((ordernum == null) ? 0 : ordernum.hashCode());
		return result;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param iscustom
	 *            the iscustom to set
	 */
	public void setIscustom(Integer iscustom) {
		this.iscustom = iscustom;
	}

	/**
	 * @param isshow
	 *            the isshow to set
	 */
	public void setIsshow(Integer isshow) {
		this.isshow = isshow;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param ordernum
	 *            the ordernum to set
	 */
	public void setOrdernum(Integer ordernum) {
		this.ordernum = ordernum;
	}

	@Override
	public String toString() {
		return "ChannelListBean [id=" + id + ", name=" + name + ", isshow="
				+ isshow + ", iscustom=" + iscustom + ", ordernum=" + ordernum+"]";
	}

	
}
