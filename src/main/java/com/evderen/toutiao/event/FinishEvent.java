package com.evderen.toutiao.event;

/**
 * 退出程序时发出（主页面连按两次返回键）
 */
public class FinishEvent {
}
