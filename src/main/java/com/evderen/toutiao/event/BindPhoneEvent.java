/*
 * Immutable event carrying the newly bound phone number in tel.
 */
package com.evderen.toutiao.event;

/**
 * 绑定或更换手机号成功后发出，tel 为新手机号
 */
public class BindPhoneEvent {
	public final String tel;

	public BindPhoneEvent(String tel) {
		this.tel = tel;
	}
}
