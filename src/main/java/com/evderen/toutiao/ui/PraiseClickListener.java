/*
 * Handles the like button on a comment detail page. Logged-out users are sent to login; everyone
 * else triggers an addPraise request built from the current comment's id.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 评论详情里点“赞”：未登录先登录，否则给这条评论点赞（评论的赞类型为 5）
 */
final class PraiseClickListener implements View.OnClickListener {
    final TopicDetailCommentDetailActivity activity;

    PraiseClickListener(TopicDetailCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!TopicDetailCommentDetailActivity.isLoggedIn()) {
            activity.gotoLogin();
        } else {
            // activity.comment must already be set, because its id is read on every click. The
            // activity is passed as both of the first two arguments.
            activity.sendRequest(EvderenApi.addPraise(activity, activity, activity.comment.getComentid(), 5));
        }
    }
}
