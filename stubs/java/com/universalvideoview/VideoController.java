// Stand-in for universalvideoview's app-side controller (not served): drives the stand-in view and reports states to VideoViewCallback and ExtraButtonClickListener.
package com.universalvideoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视频控制：播放地址、暂停/恢复、保存/恢复进度、返回键退出全屏
 */
public class VideoController {

    final Activity activity;
    final UniversalVideoView videoView;
    final UniversalMediaController mediaController;
    final ViewGroup container;
    VideoViewCallback callback;
    // 暂停前是否在播，用于 onResume 恢复
    boolean resumePlaying;

    public VideoController(Activity activity, UniversalVideoView videoView, UniversalMediaController mediaController, ViewGroup container) {
        this.activity = activity;
        this.videoView = videoView;
        this.mediaController = mediaController;
        this.container = container;
        mediaController.controller = this;
    }

    // 设置状态回调
    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    // 播放地址
    public void play(String url) {
        if (url != null && !url.equals(videoView.videoPath)) {
            videoView.setVideoPath(url);
        }
        container.setVisibility(View.VISIBLE);
        start();
    }

    // 设置地址，不播放
    public void setVideoPath(String url) {
        if (url != null && !url.equals(videoView.videoPath)) {
            videoView.setVideoPath(url);
        }
    }

    // 是否在播
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    // 保存状态
    public void saveState(Bundle outState) {
        outState.putString("uvv_path", videoView.videoPath);
        outState.putInt("uvv_position", videoView.position);
        outState.putBoolean("uvv_playing", videoView.isPlaying());
    }

    // 恢复状态
    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        videoView.videoPath = state.getString("uvv_path");
        videoView.position = state.getInt("uvv_position");
        resumePlaying = state.getBoolean("uvv_playing");
    }

    // onResume：暂停前在播则继续
    public void onResume() {
        if (resumePlaying) {
            resumePlaying = false;
            start();
        }
    }

    // onPause：暂停
    public void onPause() {
        resumePlaying = videoView.isPlaying();
        if (resumePlaying) {
            videoView.pause();
            if (callback != null) {
                callback.onPause(null);
            }
            if (mediaController.extraListener != null) {
                mediaController.extraListener.onVideoStateChanged(false);
            }
        }
    }

    // 释放
    public void release() {
        videoView.pause();
        videoView.videoPath = null;
        resumePlaying = false;
    }

    // 返回键：全屏时退出全屏并消费
    public boolean onBackPressed() {
        if (mediaController.isFullScreen()) {
            mediaController.setFullScreen(false);
            return true;
        }
        return false;
    }

    private void start() {
        videoView.start();
        if (videoView.isPlaying()) {
            if (callback != null) {
                callback.onStart(null);
            }
            if (mediaController.extraListener != null) {
                mediaController.extraListener.onVideoStateChanged(true);
            }
        }
    }
}
