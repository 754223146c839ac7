package com.evderen.toutiao.event;

/**
 * 要求当前列表页刷新
 */
public class RefreshEvent {
}
