/*
 * Connects the audio progress bar to TTAudioPlayer: starting a drag sets its seeking flag, and
 * releasing the thumb seeks the player to the bar's progress, read as milliseconds.
 */
package com.evderen.toutiao.view;

import android.widget.SeekBar;

/**
 * 拖动进度条：松手时跳到该位置（毫秒）
 */
final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TTAudioPlayer player;

    AudioSeekListener(TTAudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        player.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        player.seeking = false;
        // The seek is skipped unless the player is prepared and exists, but seeking is cleared
        // either way.
        if (player.prepared && player.playerHelper.player != null) {
            player.playerHelper.player.seekTo(seekBar.getProgress());
            player.refreshCurrentTime();
        }
    }
}
