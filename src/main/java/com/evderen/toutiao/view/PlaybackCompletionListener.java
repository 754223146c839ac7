/*
 * When playback completes, sets the control button back to the play icon and the progress bar to
 * zero. prepared is left set, so the next click calls start() instead of reloading.
 */
package com.evderen.toutiao.view;

import android.media.MediaPlayer;

/**
 * 播放完：按钮回到“播放”，进度归零
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final TTAudioPlayer player;

    PlaybackCompletionListener(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.controlButton.setImageResource(android.R.drawable.ic_media_play);
        player.progressBar.setProgress(0);
    }
}
