/*
 * Receives a string result and passes it unchanged to the activity's fillShareInfo, which builds
 * the share content.
 */
package com.evderen.toutiao.ui;

import android.webkit.ValueCallback;

/**
 * 展览页加载完后取到的第一张图的地址：用它生成分享内容
 */
final class ImageUrlCallback implements ValueCallback<String> {

    final NewsSpecialActivity activity;

    ImageUrlCallback(NewsSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        activity.fillShareInfo(value);
    }
}
