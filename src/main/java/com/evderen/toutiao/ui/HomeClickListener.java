/*
 * Reloads the page the browser was opened with. When it was opened without an address, it falls
 * back to the first history entry, and it does nothing without a target or a network.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 主页按钮：回到打开时的网页（没有带地址打开时，回到浏览记录的第一页）
 */
final class HomeClickListener implements View.OnClickListener {

    private final HyperlinkInfoActivity activity;

    HomeClickListener(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String home = activity.pageUrl;
        // Example: an empty pageUrl with history [a, b] goes to a; an empty history leaves no
        // target.
        if (CommonUtils.isEmpty(home) && !activity.history.isEmpty()) {
            home = activity.history.get(0).getUrl();
        }
        if (!CommonUtils.isEmpty(home) && activity.isNetworkAvailable()) {
            activity.webView.loadUrl(home);
        }
    }
}
