/*
 * Passes a tap on a viewpoint's praise area in TopicIdeaAdapter to the adapter's zanListener, with
 * the row's list index.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.evderen.toutiao.bean.TopicResult;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class IdeaZanClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final TopicResult.UserViewpointsListBean item;
    final TopicIdeaAdapter owner;

    IdeaZanClickListener(TopicIdeaAdapter owner, BaseViewHolder holder, TopicResult.UserViewpointsListBean item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // zanListener must be set before any tap, since it is called without a null check. The
        // index is the adapter position at tap time minus 1, so position 1 maps to 0.
        owner.zanListener.cancelZan(view, holder.getAdapterPosition() - 1);
    }
}
