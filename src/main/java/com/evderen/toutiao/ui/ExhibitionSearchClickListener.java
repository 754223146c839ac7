/*
 * Runs the exhibition search from the on-screen button. It calls the same search() as the
 * keyboard's search key, so both paths behave alike.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点“搜索”按钮开始搜索
 */
final class ExhibitionSearchClickListener implements View.OnClickListener {
    final SearchExhibitionActivity activity;

    ExhibitionSearchClickListener(SearchExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.search();
    }
}
