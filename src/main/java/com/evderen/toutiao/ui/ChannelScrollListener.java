/*
 * Scroll callback for the channel editor that toggles its two divider lines from the scroll
 * position reported by MyScrollView.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.view.MyScrollView;

/**
 * 栏目滚动时：离开顶部显示上分隔线，未到底部显示下分隔线
 */
final class ChannelScrollListener implements MyScrollView.OnScrollListener {
    final EditChannelActivity activity;

    ChannelScrollListener(EditChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int scrollY, boolean atBottom) {
        // INVISIBLE, not GONE, so the lines keep their space and the content does not jump.
        activity.topLine.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.bottomLine.setVisibility(atBottom ? View.INVISIBLE : View.VISIBLE);
    }
}
