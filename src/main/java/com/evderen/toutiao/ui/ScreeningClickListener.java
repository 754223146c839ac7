/*
 * Filter button on the search result page. It starts ExhibitionScreenActivity for a result with
 * request code 1 and plays scale_center_out while this page stays still.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 打开展览筛选页，结果（请求码 1）回到搜索结果页的 onActivityResult
 */
final class ScreeningClickListener implements View.OnClickListener {
    final SearchExhibitonResultActivity activity;

    ScreeningClickListener(SearchExhibitonResultActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The result page's onActivityResult must check for this same code 1 to pick up the chosen
        // filters.
        activity.startActivityForResult(new Intent(activity, ExhibitionScreenActivity.class), 1);
        activity.overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
    }
}
