/*
 * Clears the exhibition search box. Setting empty text fires the box's text watchers, and
 * ExhibitionTextWatcher hides the clear button when the text is empty.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 清除输入框
 */
final class ExhibitionDeleteClickListener implements View.OnClickListener {
    final SearchExhibitionActivity activity;

    ExhibitionDeleteClickListener(SearchExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.searchEdit.setText("");
    }
}
