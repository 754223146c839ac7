/*
 * Passes the list's load-more event to the activity's pageLoader, which fetches the next page;
 * this listener holds no paging state of its own.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 列表滑到底部时加载下一页
 */
final class LoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    private final SWCameraStreamingListActivity activity;

    LoadMoreListener(SWCameraStreamingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.pageLoader.loadMore();
    }
}
