/*
 * Forwards a tap on the pause button to the streaming activity's sendLiveStatus, after first
 * reporting the click through VdsAgent.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 暂停直播：服务器确认后停止推流
 */
final class StopClickListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    StopClickListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported before the activity is called, matching the start button.
        VdsAgent.onClick(this, v);
        activity.sendLiveStatus();
    }
}
