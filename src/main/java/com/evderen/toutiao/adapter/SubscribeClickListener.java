/*
 * One listener per subscribe button, created with an ArtClassAdapter and a row position. On click
 * it passes the click to VdsAgent, reads that adapter's items at the stored position and forwards
 * the position and its artid to subscribeListener.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * “订阅”按钮：把条目位置和它的 artid 交给 subscribeListener（未设置时不做）。
 */
final class SubscribeClickListener implements View.OnClickListener {
    final ArtClassAdapter adapter;
    /**
     * Fixed when the listener is created, so a row rebound to another position needs a new
     * listener.
     */
    final int position;

    SubscribeClickListener(ArtClassAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.subscribeListener != null) {
            // items is read at click time, so the artid comes from the list as it stands then.
            adapter.subscribeListener.onItemAction(position, adapter.items.get(position).artid);
        }
    }
}
