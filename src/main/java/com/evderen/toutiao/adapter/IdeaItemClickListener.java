/*
 * Forwards a row click to the owning TopicIdeaAdapter's itemListener with the row's index in the
 * data.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击观点条目：交给 itemListener（未设置时不做），位置为适配器位置减一（头部）。
 */
final class IdeaItemClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final TopicIdeaAdapter owner;

    IdeaItemClickListener(TopicIdeaAdapter owner, BaseViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (owner.itemListener != null) {
            // getAdapterPosition counts the header as 0, so subtracting one gives the data index:
            // the first data row, at adapter position 1, reports 0. While a layout is pending it
            // can return NO_POSITION (-1), which gives -2.
            owner.itemListener.onItemClick(view, holder.getAdapterPosition() - 1);
        }
    }
}
