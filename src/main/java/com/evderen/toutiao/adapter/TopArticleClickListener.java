/*
 * Opens ArticleDetailActivity for the latest article of a top-carousel recommendation, passing its
 * newsCode as the "newsid" extra.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopArticleClickListener implements View.OnClickListener {
    final DiscoveryTopPagerAdapter owner;
    final FindResult.RecommendListBean item;

    TopArticleClickListener(DiscoveryTopPagerAdapter owner, FindResult.RecommendListBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    @Instrumented public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent3 = new Intent(owner.context, ArticleDetailActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this lets the start succeed whatever context the adapter
        // holds.
        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent3.putExtra("newsid", item.newsCode);
        owner.context.startActivity(intent3);
    }
}
