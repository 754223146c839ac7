/*
 * Handles clicks on TTAudioPlayer's control button using three states held in that player's
 * fields. A playing player pauses. A prepared but paused player resumes. Otherwise a non-null
 * audioUrl starts a fresh load, with the loading view shown in place of the button.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 播放/暂停；还没准备好时从头加载 audioUrl
 */
final class PlayClickListener implements View.OnClickListener {
    final TTAudioPlayer player;

    PlayClickListener(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // isPlaying is checked before prepared so that a prepared, paused player resumes instead
        // of reloading.
        if (player.playerHelper.isPlaying()) {
            player.playerHelper.player.pause();
            player.controlButton.setImageResource(android.R.drawable.ic_media_play);
        } else if (player.prepared) {
            player.playerHelper.player.start();
            player.controlButton.setImageResource(android.R.drawable.ic_media_pause);
        } else if (player.audioUrl != null) {
            player.controlButton.setVisibility(View.GONE);
            player.loadingView.setVisibility(View.VISIBLE);
            player.playerHelper.play(player.audioUrl);
        }
    }
}
