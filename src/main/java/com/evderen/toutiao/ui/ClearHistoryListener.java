/*
 * Dialog button handler that empties both the activity's own history list and the WebView's
 * back-forward list.
 */
package com.evderen.toutiao.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 浏览记录对话框的“清除”：清空记录和网页的前进后退历史
 */
final class ClearHistoryListener implements DialogInterface.OnClickListener {

    private final HyperlinkInfoActivity activity;

    ClearHistoryListener(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.history.clear();
        activity.webView.clearHistory();
        // Called last, so the back and forward buttons reflect the now-empty histories.
        activity.updateNavigationButtons();
    }
}
