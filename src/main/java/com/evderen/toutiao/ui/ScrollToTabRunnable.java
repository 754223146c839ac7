/*
 * Smoothly scrolls the live list's column strip to a horizontal offset fixed at construction; the
 * vertical target is always 0.
 */
package com.evderen.toutiao.ui;

/**
 * 标签栏滚到 scrollX，使选中的标签居中
 */
final class ScrollToTabRunnable implements Runnable {
    private final MyLiveListActivity activity;
    private final int scrollX;

    ScrollToTabRunnable(MyLiveListActivity activity, int scrollX) {
        this.activity = activity;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        activity.columnScrollView.smoothScrollTo(scrollX, 0);
    }
}
