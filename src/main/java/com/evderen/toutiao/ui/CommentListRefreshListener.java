/*
 * Resets the shared page counter to 1 before loading, dropping any load-more increments so the
 * list restarts at its first page.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 评论列表下拉刷新：从第一页重新加载
 */
final class CommentListRefreshListener implements Pull2RefreshListView.OnRefreshListener {

    final NewsDetailCommentListActivity activity;

    CommentListRefreshListener(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.page = 1;
        activity.loadComments();
    }
}
