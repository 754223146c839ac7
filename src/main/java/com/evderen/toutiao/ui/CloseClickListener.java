/*
 * Close button on the streaming page that reports the click to VdsAgent and leaves all exit logic
 * to the activity's confirmExit.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 关闭推流页（直播中先确认结束）
 */
final class CloseClickListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    CloseClickListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.confirmExit();
    }
}
