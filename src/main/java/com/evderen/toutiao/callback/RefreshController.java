/*
 * Lets child pages start, stop and query the host's refresh indicator.
 */
package com.evderen.toutiao.callback;

/**
 * 宿主的下拉刷新控件，由子页面开始、结束刷新
 */
public interface RefreshController {
    void startRefresh();

    void stopRefresh();

    boolean isRefreshing();
}
