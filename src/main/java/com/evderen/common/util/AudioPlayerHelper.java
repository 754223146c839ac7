/*
 * Owns one MediaPlayer for its lifetime and registers itself as that player's prepared, info and
 * completion listener. play resets the player and prepares a url asynchronously; onPrepared then
 * takes audio focus and starts playback. A timer polls the player every second while it plays.
 * release ends the timer and nulls player, after which play and stop must not be called.
 */
package com.evderen.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放：包装 MediaPlayer，每秒把进度同步到进度条并回调 OnSycCallback；
 * 准备、缓冲和被其他应用抢走音频焦点时通知 stateListener。
 */
public class AudioPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /** 进度回调（在计时线程上调用），单位毫秒 */
    public interface OnSycCallback {
        void onCallback(int cur, int total);
    }

    public interface UserOperationStateListener {
        /** 准备好并开始播放 */
        void onUserStartingPlaying();

        void onBufferingStateChanged(boolean start);

        /** 需要暂停（失去音频焦点），由页面暂停 player */
        void onUserPausingPlaying();

        void onPreparingStateChanged(boolean start);
    }

    /**
     * Null after release; the timer and isPlaying check it before use.
     */
    public MediaPlayer player;
    public final Timer timer = new Timer();
    /**
     * Optional; every callback checks it for null, and when it is set it decides how to pause on
     * focus loss.
     */
    public UserOperationStateListener stateListener;
    public MediaPlayer.OnCompletionListener completionListener;
    private final SeekBar seekBar;
    private final OnSycCallback callback;
    private final AudioManager audioManager;

    public AudioPlayerHelper(SeekBar seekBar, OnSycCallback callback, Context context) {
        this.seekBar = seekBar;
        this.callback = callback;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion; the listener is only told that preparing has ended.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (stateListener != null) {
                    stateListener.onPreparingStateChanged(false);
                }
                return true;
            }
        });
        // Runs at once and then every 1000 ms on the Timer's own thread, so the seek bar and
        // callback are updated off the UI thread. Ticks while paused or after release do nothing.
        // The maximum is reset on each tick because the duration is known only once the player is
        // prepared.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field once, so the null check and the calls below use the same player.
                MediaPlayer current = player;
                if (current != null && current.isPlaying()) {
                    int cur = current.getCurrentPosition();
                    int total = current.getDuration();
                    AudioPlayerHelper.this.seekBar.setMax(total);
                    AudioPlayerHelper.this.seekBar.setProgress(cur);
                    AudioPlayerHelper.this.callback.onCallback(cur, total);
                }
            }
        }, 0, 1000);
    }

    /** 从头准备并播放 url，准备好后自动开始 */
    public void play(String url) {
        try {
            // reset returns the player to the idle state, which setDataSource needs even when a
            // track is playing or has finished.
            player.reset();
            player.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad source the listener is never told that preparing started.
            return;
        }
        if (stateListener != null) {
            stateListener.onPreparingStateChanged(true);
        }
        player.prepareAsync();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        // stop leaves the player unprepared; play can reuse it because play resets first.
        player.stop();
        audioManager.abandonAudioFocus(this);
    }

    /** 停止计时并释放播放器，之后不能再播放 */
    public void release() {
        timer.cancel();
        if (player != null) {
            player.release();
            player = null;
        }
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Focus is requested only when playback is about to start, not while preparing.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mp.start();
        if (stateListener != null) {
            stateListener.onPreparingStateChanged(false);
            stateListener.onUserStartingPlaying();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (stateListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
            stateListener.onBufferingStateChanged(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus-loss codes are negative and gains are positive. When a listener is set it must
        // pause the player itself; otherwise the helper pauses it directly.
        if (focusChange < 0 && isPlaying()) {
            if (stateListener != null) {
                stateListener.onUserPausingPlaying();
            } else {
                player.pause();
            }
        }
    }
}
