package com.evderen.toutiao.event;

/**
 * 从详情页返回，列表页下一次 onResume 不自动刷新
 */
public class BackEvent {
}
