/*
 * Clears the search field; if SearchTextWatcher is attached, it then sees empty text and hides the
 * clear button.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 清除输入框
 */
final class SearchDeleteClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchDeleteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.searchEdit.setText("");
    }
}
