// Stand-in for universalvideoview (not served): the listener of the controller's extra buttons (back, close).
package com.universalvideoview;

/**
 * 控制条附加按钮的回调：播放/暂停切换后报告状态，点关闭时报告事件
 */
public interface ExtraButtonClickListener {
    void onVideoStateChanged(boolean isPlaying);

    void onVideoEvent();
}
