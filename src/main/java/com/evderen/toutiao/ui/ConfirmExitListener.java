/*
 * Confirm button of the exit dialog on the streaming page.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * “您要结束录播吗？”点确定：结束直播
 */
final class ConfirmExitListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    ConfirmExitListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is dismissed before endLive, so it is already closed whatever endLive does
        // next.
        activity.confirmDialog.dismiss();
        activity.endLive();
    }
}
