/*
 * Runnable that calls fullScroll(FOCUS_RIGHT) on the activity's tab scroll view, bringing its
 * right end into view when run.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 选中最后一个标签时把标签栏滚到最右
 */
final class ArtClassScrollEndRunnable implements Runnable {
    final ArtClassificationActivity activity;

    ArtClassScrollEndRunnable(ArtClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tabsScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
