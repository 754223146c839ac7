/*
 * Posted task that scrolls NewsMainActivity's column strip to its right edge with
 * fullScroll(FOCUS_RIGHT).
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 频道栏滚到最右
 */
final class ScrollToEndTask implements Runnable {
    private final NewsMainActivity activity;

    ScrollToEndTask(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.columnScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
