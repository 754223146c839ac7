/*
 * Back button on the search page. It finishes the page and plays push_bottom_out, while no_anim
 * keeps the page beneath still.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 返回：关闭搜索页，动画与返回键相同
 */
final class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.finish();
        // Called after finish() so the transition applies to this close.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }
}
