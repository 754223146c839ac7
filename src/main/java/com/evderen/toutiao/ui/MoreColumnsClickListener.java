/*
 * Opens the channel manager for a result with request code 1, so the news activity's
 * onActivityResult can match the reply.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点“更多栏目”：打开栏目管理（请求码 1，改过频道时返回 10）
 */
final class MoreColumnsClickListener implements View.OnClickListener {
    private final NewsMainActivity activity;

    MoreColumnsClickListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.startActivityForResult(new Intent(activity, ChannelActivity.class), 1);
    }
}
