/*
 * Switches camera by posting the activity's shared camera switch task to its handler.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 切换前后摄像头
 */
final class CameraSwitchClickListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    CameraSwitchClickListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Removing pending copies first means quick repeated taps leave at most one switch queued
        // instead of several.
        activity.handler.removeCallbacks(activity.cameraSwitchTask);
        activity.handler.post(activity.cameraSwitchTask);
    }
}
