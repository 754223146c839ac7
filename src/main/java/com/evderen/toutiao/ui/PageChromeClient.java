/*
 * Forwards WebView load progress and the site icon to the HyperlinkInfoActivity's progress bar and
 * favicon view, writing to the activity's fields directly.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 浏览器的加载进度和网站图标
 */
final class PageChromeClient extends WebChromeClient {

    private final HyperlinkInfoActivity activity;

    PageChromeClient(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100, which matches the bar's default maximum.
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        activity.favicon.setImageBitmap(icon);
    }
}
