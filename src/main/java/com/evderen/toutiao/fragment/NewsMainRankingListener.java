/*
 * Click handler that opens RankMainActivity from the fragment's activity, with no extras.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.RankMainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsMainRankingListener implements View.OnClickListener {
    final NewsMainFragment fragment;

    NewsMainRankingListener(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(this.fragment.activity, RankMainActivity.class);
        // The fragment's activity must be non-null when the click arrives.
        this.fragment.activity.startActivity(intent);
    }
}
