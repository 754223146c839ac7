/*
 * Close button handler for the TTAudioPlayer bar: it reports the click, stops playback if it is
 * running, marks the player unprepared, shows the play icon for the next start and hides the whole
 * audio layout.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 关闭播放条：停止播放并收起
 */
final class CloseClickListener implements View.OnClickListener {
    final TTAudioPlayer player;

    CloseClickListener(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (player.playerHelper.isPlaying()) {
            player.playerHelper.stop();
        }
        // 停止后要重新准备
        player.prepared = false;
        player.controlButton.setImageResource(android.R.drawable.ic_media_play);
        player.audioLayout.setVisibility(View.GONE);
    }
}
