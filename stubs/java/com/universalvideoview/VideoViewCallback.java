// Stand-in for universalvideoview's VideoViewCallback (not served): the player's state callback.
package com.universalvideoview;

import android.media.MediaPlayer;

/**
 * 播放状态回调（全屏切换、暂停、开始、缓冲、播完）
 */
public interface VideoViewCallback {
    void onScaleChange(boolean isFullscreen);

    void onPause(MediaPlayer player);

    void onStart(MediaPlayer player);

    void onBufferingStart(MediaPlayer player);

    void onBufferingEnd(MediaPlayer player);

    void onCompletion(MediaPlayer player);
}
