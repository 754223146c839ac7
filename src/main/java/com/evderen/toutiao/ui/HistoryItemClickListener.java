/*
 * Opens the chosen browsing-history entry in the web view when an item in the history dialog is
 * tapped.
 */
package com.evderen.toutiao.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点浏览记录中的一条：打开该网页
 */
final class HistoryItemClickListener implements DialogInterface.OnClickListener {

    private final HyperlinkInfoActivity activity;

    HistoryItemClickListener(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Without a network nothing loads. which indexes the activity's history list, so the
        // dialog items must be in the same order.
        if (activity.isNetworkAvailable()) {
            activity.webView.loadUrl(activity.history.get(which).getUrl());
        }
    }
}
