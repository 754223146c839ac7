/*
 * Send handler for the reply box: blank text gets a toast, and anything else calls submitReply().
 */
package com.evderen.toutiao.ui;

import android.text.TextUtils;

import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.ReplyDialogFactory;

/**
 * 回复框点发送：内容为空时提示，否则发表回复
 */
final class ReplyDialogSubmitListener implements ReplyDialogFactory.ReplyListener {

    final NewsDetailCommentDetailActivity activity;

    ReplyDialogSubmitListener(NewsDetailCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void send(String txt) {
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
            ToastUtils.show(activity, "请输入回复内容");
            return;
        }
        // txt is used here only for the blank check; it is not passed on to submitReply().
        activity.submitReply();
    }
}
