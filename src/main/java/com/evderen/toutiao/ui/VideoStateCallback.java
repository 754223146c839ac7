/*
 * Handles the article video's fullscreen toggle. Entering fullscreen makes the video container
 * fill its parent, sets the window's fullscreen flag and hides the title and bottom bars. Leaving
 * fullscreen puts back the saved layout params, clears the flag and shows both bars. The playback
 * and buffering callbacks do nothing.
 */
package com.evderen.toutiao.ui;

import android.media.MediaPlayer;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 文章页视频的状态回调：全屏时视频铺满并收起标题栏、底栏，退出全屏时复原
 */
final class VideoStateCallback implements com.universalvideoview.VideoViewCallback {

    final ArticleDetailActivity activity;

    VideoStateCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScaleChange(boolean isFullscreen) {
        if (isFullscreen) {
            // A new params object is used here, so any rules of the normal layout are lost until
            // the saved params are put back.
            activity.flVideoLayout.setLayoutParams(new PercentRelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.rtTitle.setVisibility(View.GONE);
            activity.rlBottom.setVisibility(View.GONE);
        } else {
            // videoLayoutParams must hold the container's normal params before the first switch to
            // fullscreen, because that object is restored as it is.
            activity.flVideoLayout.setLayoutParams(activity.videoLayoutParams);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.rtTitle.setVisibility(View.VISIBLE);
            activity.rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause(MediaPlayer player) {
    }

    @Override
    public final void onStart(MediaPlayer player) {
    }

    @Override
    public final void onBufferingStart(MediaPlayer player) {
    }

    @Override
    public final void onBufferingEnd(MediaPlayer player) {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
    }
}
