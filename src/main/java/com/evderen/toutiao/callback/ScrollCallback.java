/*
 * No-argument notification fired when the list's scroll state changes.
 */
package com.evderen.toutiao.callback;

/**
 * 列表滚动状态变化时回调（Pull2RefreshListView.setScrollListener）
 */
public interface ScrollCallback {
    void onScrollChanged();
}
