/*
 * Keeps the browser controls in step with page loads. onPageStarted shows the new address, the
 * icon, the stop button and the progress bar. onPageFinished reverses those, refreshes the
 * back/forward state and appends the page to the activity's shared history list.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evderen.toutiao.bean.Link;

/**
 * 浏览器页面加载：开始时显示地址、进度条和停止按钮；结束时更新前进后退按钮并记入浏览记录
 */
final class PageWebViewClient extends WebViewClient {

    private final HyperlinkInfoActivity activity;

    PageWebViewClient(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.urlInput.setText(url);
        activity.favicon.setImageBitmap(favicon);
        activity.stopButton.setEnabled(true);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.stopButton.setEnabled(false);
        activity.progressBar.setVisibility(View.GONE);
        activity.updateNavigationButtons();
        // 连续打开同一地址（如刷新）只记一次
        int size = activity.history.size();
        // Example: history ends with a Link for "x"; finishing "x" again adds nothing, while
        // finishing "y" appends. The size check keeps get(size - 1) from running on an empty list.
        if (size == 0 || !activity.history.get(size - 1).getUrl().equals(url)) {
            activity.history.add(new Link(url, view.getFavicon()));
        }
    }
}
