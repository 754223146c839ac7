/*
 * Shows or hides the player's top control bar on each tap of the video area, flipping between
 * VISIBLE and GONE.
 */
package com.evderen.toutiao.ui.player;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 点视频区域显示或隐藏顶部的控制栏
 */
public final class LiveLayoutClickListener implements View.OnClickListener {
    private final LivePlayer player;

    public LiveLayoutClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A bar that is INVISIBLE counts as hidden, so a tap makes it VISIBLE.
        boolean shown = player.topControlLayout.getVisibility() == View.VISIBLE;
        player.topControlLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
