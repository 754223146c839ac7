/*
 * Passes a follow-button tap on a top-carousel card to DiscoveryTopPagerAdapter's followListener,
 * if set, with the card's wrapped position and the recommendation's artid.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.evderen.toutiao.bean.FindResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopFollowClickListener implements View.OnClickListener {
    final DiscoveryTopPagerAdapter owner;
    final int position;
    final FindResult.RecommendListBean item;

    /**
     * position is the index already wrapped by instantiateItem, and item is the bound
     * recommendation object itself, so the tap does not look anything up in the list again.
     */
    TopFollowClickListener(DiscoveryTopPagerAdapter owner, int position, FindResult.RecommendListBean item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    @Instrumented public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (owner.followListener != null) owner.followListener.onFollowClick(position, item.artid);
    }
}
