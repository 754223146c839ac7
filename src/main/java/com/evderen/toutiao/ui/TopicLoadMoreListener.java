/*
 * Asks the topic activity for the next page when the adapter requests more items.
 */
package com.evderen.toutiao.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 大家观点滑到底部时加载下一页
 */
final class TopicLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final TopicActivity activity;

    TopicLoadMoreListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMoreRequested() {
        // The counter is raised before loading, so page 1 leads to a request for page 2.
        activity.page++;
        activity.loadTopic(activity.page, null);
    }
}
