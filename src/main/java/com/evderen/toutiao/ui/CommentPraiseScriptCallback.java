/*
 * WebView script callback after a comment praise; the script's return value is discarded and no
 * app-side update follows.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 赞评论成功后页面 updateCommentPraiseHtml() 的结果，页面已更新这条评论的赞数
 */
final class CommentPraiseScriptCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    CommentPraiseScriptCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // 页面已更新赞数
    }
}
