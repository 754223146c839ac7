/*
 * ValueCallback<String> for an evaluated script; the string result is ignored, and the activity
 * reference is only held.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 发表评论后页面 vpRefresh() 的结果，页面自己刷新评论区，这里不用再做什么
 */
final class CommentRefreshCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    CommentRefreshCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // 页面已刷新评论区
    }
}
