/*
 * Single-flag response. A value of 1 from getIsRegistered means the number is already registered.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * 手机号是否已注册
 */
public class IsRegisteredResult extends BaseResult implements Serializable {
	/** 0 未注册 1 已注册 */
	private int isRegistered;

	public int getIsRegistered() {
		return isRegistered;
	}
}
