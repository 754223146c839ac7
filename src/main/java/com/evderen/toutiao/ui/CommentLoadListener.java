/*
 * Load-more handler for the reply list: it bumps pageNo and then calls requestComments, so the
 * next request asks for the following page.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 回复列表滑到底部：加载下一页
 */
final class CommentLoadListener implements Pull2RefreshListView.OnLoadListener {

    final NewsDetailCommentDetailActivity activity;

    CommentLoadListener(NewsDetailCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        activity.pageNo++;
        activity.requestComments();
    }
}
