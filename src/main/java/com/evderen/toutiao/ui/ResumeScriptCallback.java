/*
 * Callback for the script that runs when the article page resumes; the returned value is ignored
 * and nothing on the activity changes.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 回到文章页时页面 vpRefresh() 的结果，页面自己刷新，这里不用再做什么
 */
final class ResumeScriptCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    ResumeScriptCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // 页面已刷新
    }
}
