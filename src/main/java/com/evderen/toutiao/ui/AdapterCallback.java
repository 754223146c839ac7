/*
 * Handles praise taps in the comment list by reading and writing the activity's comments and
 * praisePosition directly. Login is checked first, then whether the comment is already praised,
 * and only then is a request sent.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.listener.NetResponseListener;

/**
 * 评论列表中点“赞”：未登录先登录，赞过的提示，否则记下位置并点赞（评论的赞类型为 5）
 */
final class AdapterCallback implements NetResponseListener {

    final NewsDetailCommentListActivity activity;

    AdapterCallback(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if (!NewsDetailCommentListActivity.isLoggedIn()) {
            activity.gotoLogin();
            return;
        }
        // position must be a valid index in activity.comments, otherwise get throws.
        NewsDetailComment comment = activity.comments.get(position);
        if (comment.getIsPraised() == 1) {
            ToastUtils.show(activity, "您已经点过赞了");
            return;
        }
        // Recorded before the request is sent, so the position is already stored when the response
        // comes back.
        activity.praisePosition = position;
        activity.sendRequest(EvderenApi.addPraise(activity, activity, comment.getComentid(), 5));
    }
}
