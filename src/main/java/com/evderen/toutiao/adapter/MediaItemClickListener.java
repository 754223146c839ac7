/*
 * Forwards a click on an organisation card to the owning DiscoveryTopPagerAdapter's
 * itemClickListener with the item's type and artid. It is the counterpart of ArtItemClickListener.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.evderen.toutiao.bean.FindResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点机构卡片（type 2）：把类型和艺术号 id 交给 owner.itemClickListener，为 null 时不处理
 */
final class MediaItemClickListener implements View.OnClickListener {
    final DiscoveryTopPagerAdapter owner;
    final FindResult.RecommendListBean item;

    MediaItemClickListener(DiscoveryTopPagerAdapter owner, FindResult.RecommendListBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    @Instrumented public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The same callback gets newsid from article cards, so the listener has to check type to
        // tell the two ids apart.
        if (owner.itemClickListener != null) owner.itemClickListener.onItemClick(item.type, item.artid);
    }
}
