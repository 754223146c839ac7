// Stand-in for universalvideoview's UniversalVideoView (not served): a view that plays nothing but keeps the play state and reports it.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频显示区：不解码，只记录地址、播放位置和播放状态
 */
public class UniversalVideoView extends FrameLayout {

    String videoPath;
    int position;
    boolean playing;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
    }

    public void start() {
        if (videoPath != null) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
