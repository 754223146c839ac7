/*
 * Send callback from the reply dialog on the comment list page, which checks the text and posts it
 * with the page's newsId and resType.
 */
package com.evderen.toutiao.ui;

import android.text.TextUtils;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.ReplyDialogFactory;

/**
 * 评论列表的评论框点发送：内容为空时提示，否则按列表的资源类型发表评论
 */
final class CommentDialogCallback implements ReplyDialogFactory.ReplyListener {

    final NewsDetailCommentListActivity activity;

    CommentDialogCallback(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void send(String txt) {
        // Whitespace-only text such as "   " trims to empty and is rejected like null or empty
        // text; accepted text is sent untrimmed.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
            ToastUtils.show(activity, "请输入评论内容");
            return;
        }
        activity.sendRequest(EvderenApi.addComment(activity, activity, activity.newsId, activity.resType, txt));
    }
}
