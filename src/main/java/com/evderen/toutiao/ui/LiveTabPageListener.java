/*
 * Keeps the tab bar in step with swipes by passing each selected page index to
 * MyLiveListActivity.selectTab for the same activity.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.ViewPager;

/**
 * 翻页时选中对应的标签
 */
final class LiveTabPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final MyLiveListActivity activity;

    LiveTabPageListener(MyLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MyLiveListActivity.selectTab(activity, position);
    }
}
