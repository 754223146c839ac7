/*
 * Callback for the script that marks an already-liked article; the returned value is ignored and
 * nothing on the activity changes.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 进入时查到已赞过，页面 updateNewsPraiseHtml() 的结果，页面已显示为已赞
 */
final class PraisedScriptCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    PraisedScriptCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // 页面已显示为已赞
    }
}
