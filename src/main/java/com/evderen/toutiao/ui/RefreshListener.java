/*
 * Pull-to-refresh on the streaming list hands straight to the activity's pageLoader.reload();
 * nothing else happens here.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 下拉刷新：重新加载第一页
 */
final class RefreshListener implements Pull2RefreshListView.OnRefreshListener {
    private final SWCameraStreamingListActivity activity;

    RefreshListener(SWCameraStreamingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageLoader.reload();
    }
}
