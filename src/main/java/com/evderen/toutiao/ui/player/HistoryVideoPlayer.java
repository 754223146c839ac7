/*
 * Plays the replay of a finished live stream in historyVideoView. Every lifecycle method skips its
 * work while videoView is null, so nothing happens until initPlayer runs. wasPlaying is recorded
 * in onPause or read back from the saved bundle, and it decides whether onResume restarts
 * playback.
 */
package com.evderen.toutiao.ui.player;

import android.os.Bundle;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.LiveDetailActivity;
import com.evderen.toutiao.ui.controller.PlayerController;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.MediaController;

/**
 * 已结束直播的回放播放器
 */
public class HistoryVideoPlayer implements PlayerController {

    private final LiveDetailActivity activity;
    private final String url;
    private PLVideoTextureView videoView;
    /** 离开页面前是否在播放 */
    private boolean wasPlaying;

    public HistoryVideoPlayer(LiveDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /** 初始化播放器并开始播放回放 */
    public void initPlayer() {
        // The view and its controller are set up only once. Later calls just set the path again
        // and restart.
        if (videoView == null) {
            videoView = (PLVideoTextureView) activity.findViewById(R.id.historyVideoView);
            videoView.setMediaController(new MediaController(activity, true, false));
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves false when the player was never created.
        outState.putBoolean("historyPlaying", videoView != null && videoView.isPlaying());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the flag is restored. Playback restarts in onResume once initPlayer has created the
        // view.
        wasPlaying = savedInstanceState.getBoolean("historyPlaying");
    }

    @Override
    public void onStop() {
        if (videoView != null) {
            // Pauses without changing wasPlaying, which onPause has already recorded.
            videoView.pause();
        }
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // Read before pausing, because isPlaying is false afterwards.
            wasPlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        if (videoView != null && wasPlaying) {
            videoView.start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key is never consumed here.
        return false;
    }

    @Override
    public void onChatMessage() {
    }
}
