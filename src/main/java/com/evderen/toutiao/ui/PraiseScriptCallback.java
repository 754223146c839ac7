/*
 * Callback for the page script that runs after an article is liked; it ignores the returned value
 * and only sets the activity's praised flag to 1.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 赞文章成功后页面 updateNewsPraiseHtml() 的结果：记下已赞，再点赞时直接提示
 */
final class PraiseScriptCallback implements ValueCallback<String> {

    final ArticleDetailActivity activity;

    PraiseScriptCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        activity.praised = 1;
    }
}
