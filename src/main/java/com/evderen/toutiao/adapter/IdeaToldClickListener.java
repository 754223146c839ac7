/*
 * Passes a tap on a viewpoint's comment area in TopicIdeaAdapter to the adapter's toldListener, if
 * set, with the row's list index.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class IdeaToldClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final TopicIdeaAdapter owner;

    IdeaToldClickListener(TopicIdeaAdapter owner, BaseViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (owner.toldListener != null) {
            // The adapter position is read at tap time and reduced by 1 for the header row;
            // adapter position 3 becomes index 2.
            owner.toldListener.goToTopicTold(view, holder.getAdapterPosition() - 1);
        }
    }
}
