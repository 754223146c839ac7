/*
 * Handles a click on a channel in SetRssView's other-channels group. It reports that single
 * channel to the change listener as added (true), then moves its label into the subscribed group.
 * The shared pending flag on SetRssView ignores further clicks while a move is in progress.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.evderen.toutiao.bean.ChannelListItemBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.LinkedHashSet;

/**
 * 点其他栏目：加入已订阅（上一次移动结束前不响应）
 */
final class OtherClickListener implements View.OnClickListener {
    final SetRssView rssView;

    OtherClickListener(SetRssView rssView) {
        this.rssView = rssView;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // Reports the click to the GrowingIO agent before the pending check can return early.
        VdsAgent.onClick(this, v);
        if (rssView.pending) {
            return;
        }
        rssView.pending = true;
        if (rssView.changeListener != null) {
            LinkedHashSet<ChannelListItemBean> moved = new LinkedHashSet<>();
            // The clicked view's tag must hold a ChannelListItemBean; anything else fails the
            // cast.
            moved.add((ChannelListItemBean) v.getTag());
            rssView.changeListener.onOtherChanged(true, moved);
        }
        rssView.moveToRssedLabels(v);
    }
}
