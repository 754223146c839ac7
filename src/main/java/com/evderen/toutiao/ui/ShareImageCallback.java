/*
 * Stores the value returned by the page's image script as shareImageUrl, then rebuilds the share
 * info with CommonWebViewActivity.buildShareInfo.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 网页加载完后取到的第一张图的地址：作为分享图，重新生成分享内容
 */
final class ShareImageCallback implements ValueCallback<String> {

    final CommonWebViewActivity activity;

    ShareImageCallback(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        activity.shareImageUrl = value;
        CommonWebViewActivity.buildShareInfo(activity);
    }
}
