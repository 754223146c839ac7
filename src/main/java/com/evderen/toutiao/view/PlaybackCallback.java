/*
 * Takes AudioPlayerHelper's periodic progress callback and posts the UI work onto the
 * TTAudioPlayer view's thread. Each tick marks the player as prepared, stops the loading animation
 * and shows the pause button. It then refreshes the current time and the total duration text.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.evderen.common.util.AudioPlayerHelper;

/**
 * 播放进度（计时线程上每秒一次）：切回主线程，收起加载动画，刷新当前和总时长
 */
final class PlaybackCallback implements AudioPlayerHelper.OnSycCallback {
    final TTAudioPlayer player;

    PlaybackCallback(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCallback(int cur, final int total) {
        // The callback runs off the UI thread, so all view changes go through post.
        player.post(new Runnable() {
            @Override
            public void run() {
                // 有进度说明已准备好
                TTAudioPlayer.setPrepared(player, true);
                if (player.loadingAnimation != null) {
                    player.loadingAnimation.stop();
                }
                player.loadingView.setVisibility(View.GONE);
                player.controlButton.setVisibility(View.VISIBLE);
                player.controlButton.setImageResource(android.R.drawable.ic_media_pause);
                // While the user is seeking, or once the player is gone, only the button state is
                // updated, so the shown time does not jump.
                if (player.playerHelper.player == null || player.seeking) {
                    return;
                }
                player.refreshCurrentTime();
                int seconds = total / 1000;
                // total is in milliseconds. For example, 3725000 gives 3725 seconds, shown as
                // 1:02:05.
                player.totalTimeView.setText(String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        });
    }
}
