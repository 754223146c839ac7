/*
 * Forwards a tap on the start or resume button to the streaming activity's sendLiveUpdate, after
 * first reporting the click through VdsAgent.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 开始 / 继续直播：向服务器取推流地址后开始推流
 */
final class StartClickListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    StartClickListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported first, so it is recorded before the activity does any work.
        VdsAgent.onClick(this, v);
        activity.sendLiveUpdate();
    }
}
