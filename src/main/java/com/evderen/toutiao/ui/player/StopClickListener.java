/*
 * Tap handler for a single stop/continue button: LivePlayer.stopped alone decides the action, so
 * the same view resumes playback when the player is stopped and stops it otherwise.
 */
package com.evderen.toutiao.ui.player;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 停止 / 继续观看直播
 */
public final class StopClickListener implements View.OnClickListener {
    private final LivePlayer player;

    public StopClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (player.stopped) {
            player.play();
        } else {
            player.stop();
        }
    }
}
