/*
 * Tap handler that reports the click to VdsAgent and then switches the LivePlayer between full
 * screen and normal size; all layout work stays in LivePlayer.toggleFullScreen.
 */
package com.evderen.toutiao.ui.player;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 全屏 / 退出全屏
 */
public final class ScaleClickListener implements View.OnClickListener {
    private final LivePlayer player;

    public ScaleClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        player.toggleFullScreen();
    }
}
