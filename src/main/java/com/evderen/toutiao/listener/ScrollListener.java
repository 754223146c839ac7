/*
 * Callback that receives the first visible index and the total item count.
 */
package com.evderen.toutiao.listener;

/**
 * 列表滚动时回调第一个可见项和总条数（NewsDetailPull2RefreshListView.setScrollListener）
 */
public interface ScrollListener {
    void onScroll(int firstVisibleItem, int totalItemCount);
}
