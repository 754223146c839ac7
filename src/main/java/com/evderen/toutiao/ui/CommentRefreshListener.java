/*
 * Pull-down refresh for the reply list; pageNo is reset to 1 before requestComments so earlier
 * load-more increments do not carry over.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 回复列表下拉刷新：从第一页重新加载
 */
final class CommentRefreshListener implements Pull2RefreshListView.OnRefreshListener {

    final NewsDetailCommentDetailActivity activity;

    CommentRefreshListener(NewsDetailCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.pageNo = 1;
        activity.requestComments();
    }
}
