/*
 * Toggles the streaming page's comment panel based on the current visibility of the on button.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 显示或隐藏推流页上的评论面板（“开”按钮可见时面板隐藏）
 */
final class CommentSwitchClickListener implements View.OnClickListener {
    private final SWCameraStreamingActivity activity;

    CommentSwitchClickListener(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // If the on button is visible, the panel becomes VISIBLE and the off button takes its
        // place; otherwise the panel goes INVISIBLE and the on button returns, so each click flips
        // the state.
        boolean show = activity.commentSwitchOnButton.getVisibility() == View.VISIBLE;
        activity.swsSwitchLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        activity.commentSwitchOnButton.setVisibility(show ? View.GONE : View.VISIBLE);
        activity.commentSwitchOffButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
