/*
 * Only page selection matters here. Each selected index goes to NewsMainActivity.selectTab, which
 * updates the channel tab; scroll progress and state changes are ignored.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.ViewPager;

/**
 * 翻页时选中对应的频道标签，并把标签滚到可见处
 */
final class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsMainActivity activity;

    NewsPageChangeListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        NewsMainActivity.selectTab(activity, position);
    }
}
