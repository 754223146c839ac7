/*
 * Read-only holder of two avatar addresses, with private fields and getters only.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * 用户头像的两种尺寸地址
 */
public class AvatarResult implements Serializable {
	/** 小图地址 */
	private String size1;
	/** 大图地址 */
	private String size2;

	public String getSize1() {
		return size1;
	}

	public String getSize2() {
		return size2;
	}
}
