/*
 * Runnable holding a fixed target offset; when run it smoothly scrolls the activity's tab strip
 * horizontally to scrollX, with a vertical offset of zero.
 */
package com.evderen.toutiao.ui;

/**
 * 把标签栏平滑滚动到 scrollX，使选中的标签居中
 */
final class ArtClassScrollRunnable implements Runnable {
    final ArtClassificationActivity activity;
    final int scrollX;

    ArtClassScrollRunnable(ArtClassificationActivity activity, int scrollX) {
        this.activity = activity;
        this.scrollX = scrollX;
    }

    @Override
    public final void run() {
        activity.tabsScrollView.smoothScrollTo(scrollX, 0);
    }
}
