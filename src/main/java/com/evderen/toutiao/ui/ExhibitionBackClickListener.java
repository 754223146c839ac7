/*
 * Closes the exhibition search page from its back button and slides it down the same way the back
 * key does.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 返回：关闭展览搜索页，动画与返回键相同
 */
final class ExhibitionBackClickListener implements View.OnClickListener {
    final SearchExhibitionActivity activity;

    ExhibitionBackClickListener(SearchExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.finish();
        // Must follow finish(): the page underneath stays still while the search page slides out
        // downward.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }
}
