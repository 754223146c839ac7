/*
 * Receives the script's return value after a subscription and ignores it, so no app-side work
 * follows the page update.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 订阅艺术号后页面 changeArtState() 的结果，页面已把按钮改成已订阅
 */
final class ArtStateScriptCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    ArtStateScriptCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // 页面已改成已订阅
    }
}
