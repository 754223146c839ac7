/*
 * Reacts to the video control bar's extra-button event by pausing playback and hiding the video
 * frame. Play-state changes are ignored.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 文章页视频控制条的附加按钮：点关闭时停下视频并收起视频区
 */
final class MediaButtonClickListener implements com.universalvideoview.ExtraButtonClickListener {

    final ArticleDetailActivity activity;

    MediaButtonClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoStateChanged(boolean isPlaying) {
    }

    @Override
    public final void onVideoEvent() {
        activity.videoView.pause();
        // GONE also frees the frame's space in the layout.
        activity.flVideoLayout.setVisibility(View.GONE);
    }
}
