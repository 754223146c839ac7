/*
 * Posted task that scrolls MyLiveListActivity's column strip to its right edge with
 * fullScroll(FOCUS_RIGHT).
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 标签栏滚到最右
 */
final class ScrollToEndRunnable implements Runnable {
    private final MyLiveListActivity activity;

    ScrollToEndRunnable(MyLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.columnScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
