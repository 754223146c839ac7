/*
 * Send handler for the article comment box. It rejects blank text with a toast and otherwise posts
 * an addComment request for newsId.
 */
package com.evderen.toutiao.ui;

import android.text.TextUtils;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.ReplyDialogFactory;

/**
 * 文章页评论框点发送：内容为空时提示，否则发表对文章（类型 1）的评论
 */
final class ReplyDialogListener implements ReplyDialogFactory.ReplyListener {

    final ArticleDetailActivity activity;

    ReplyDialogListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void send(String txt) {
        // Whitespace-only input such as "   " trims to empty and is rejected. Accepted text is
        // sent exactly as typed, untrimmed.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
            ToastUtils.show(activity, "请输入评论内容");
            return;
        }
        activity.sendRequest(EvderenApi.addComment(activity, activity, activity.newsId, 1, txt));
    }
}
