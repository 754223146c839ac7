/*
 * Retry handler. It hides the reset view and, when an audioUrl exists, shows the loading view in
 * place of the control button and restarts loading through playerHelper.play. Without a url, only
 * the reset view disappears.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 加载失败后点击重试：重新加载 audioUrl
 */
final class ResetClickListener implements View.OnClickListener {
    final TTAudioPlayer player;

    ResetClickListener(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        player.resetView.setVisibility(View.GONE);
        if (player.audioUrl != null) {
            player.controlButton.setVisibility(View.GONE);
            player.loadingView.setVisibility(View.VISIBLE);
            player.playerHelper.play(player.audioUrl);
        }
    }
}
