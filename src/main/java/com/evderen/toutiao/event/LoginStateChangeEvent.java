package com.evderen.toutiao.event;

/**
 * 登录状态改变（登录、退出）时发出
 */
public class LoginStateChangeEvent {
}
