/*
 * Advances the comment list's page counter and reloads; the increment happens before loadComments
 * so the new page is the one requested.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 评论列表滑到底部：加载下一页
 */
final class CommentListLoadMoreListener implements Pull2RefreshListView.OnLoadListener {

    final NewsDetailCommentListActivity activity;

    CommentListLoadMoreListener(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        activity.page++;
        activity.loadComments();
    }
}
