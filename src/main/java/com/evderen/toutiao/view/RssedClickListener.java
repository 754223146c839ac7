/*
 * Handles a click on a subscribed channel in SetRssView. It reports that single channel to the
 * change listener with false (removed), then moves its label into the other-channels group. The
 * pending flag, shared with the other-channel click and long-press handlers, ignores new actions
 * while a move is in progress.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.evderen.toutiao.bean.ChannelListItemBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.LinkedHashSet;

/**
 * 点已订阅的栏目：移到其他栏目（上一次移动结束前不响应）
 */
final class RssedClickListener implements View.OnClickListener {
    final SetRssView rssView;

    RssedClickListener(SetRssView rssView) {
        this.rssView = rssView;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (rssView.pending) {
            return;
        }
        rssView.pending = true;
        if (rssView.changeListener != null) {
            LinkedHashSet<ChannelListItemBean> moved = new LinkedHashSet<>();
            moved.add((ChannelListItemBean) v.getTag());
            // false marks the channel as leaving the subscribed set, the opposite of the flag
            // OtherClickListener sends.
            rssView.changeListener.onOtherChanged(false, moved);
        }
        rssView.moveToOtherLabels(v);
    }
}
