/*
 * Tap handler for the LivePlayer pause image: it reports the click to VdsAgent, then asks the
 * player to check the live stream again.
 */
package com.evderen.toutiao.ui.player;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 点暂停图：重新查询直播状态，直播已恢复则继续播放
 */
public final class PauseClickListener implements View.OnClickListener {
    private final LivePlayer player;

    public PauseClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The flag is cleared before the state check, so the check runs with the player no longer
        // marked stopped.
        player.stopped = false;
        player.checkLiveState();
    }
}
