/*
 * Click handler for the channel manager's confirm button: it reports the click to VdsAgent, then
 * calls the owning ChannelActivity's onBackPressed, so confirming takes the same path as back.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 栏目管理点“完成”：同返回，改动过的频道先保存
 */
final class ConfirmClickListener implements View.OnClickListener {
    private final ChannelActivity activity;

    ConfirmClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onBackPressed();
    }
}
