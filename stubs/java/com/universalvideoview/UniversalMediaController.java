// Stand-in for universalvideoview's UniversalMediaController (not served): the control bar's state (full screen, extra buttons), with only previous / next episode buttons drawn.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 控制条：全屏状态、返回/关闭按钮是否显示、附加按钮回调
 */
public class UniversalMediaController extends FrameLayout {

    boolean fullScreen;
    boolean backBtnVisible;
    boolean closeBtnVisible;
    ExtraButtonClickListener extraListener;
    VideoController controller;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 上一集 / 下一集按钮（tag "previous" / "next"），监听器是 EpisodeButtonClickListener 时回调
        LinearLayout bar = new LinearLayout(context);
        // The bar holds only these two image buttons, which have no image set.
        // universalvideoview's own controller instead inflates a full bar with play/pause, a seek
        // bar and a full-screen toggle.
        bar.addView(episodeButton(context, "previous"));
        bar.addView(episodeButton(context, "next"));
        addView(bar);
    }

    private View episodeButton(Context context, final String tag) {
        ImageButton button = new ImageButton(context);
        button.setTag(tag);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraListener instanceof EpisodeButtonClickListener) {
                    if ("previous".equals(tag)) {
                        ((EpisodeButtonClickListener) extraListener).onPreviousBtnClick(v);
                    } else {
                        ((EpisodeButtonClickListener) extraListener).onNextBtnClick(v);
                    }
                }
            }
        });
        return button;
    }

    public void setBackBtnVisible(boolean visible) {
        backBtnVisible = visible;
    }

    public void setCloseBtnVisible(boolean visible) {
        closeBtnVisible = visible;
    }

    public void setExtraButtonClickListener(ExtraButtonClickListener listener) {
        extraListener = listener;
    }

    // 是否全屏
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean full) {
        if (fullScreen != full) {
            fullScreen = full;
            if (controller != null && controller.callback != null) {
                controller.callback.onScaleChange(full);
            }
        }
    }
}
