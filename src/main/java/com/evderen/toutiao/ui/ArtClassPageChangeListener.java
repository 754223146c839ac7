/*
 * Keeps the tab strip in step with swipes: whenever the ViewPager settles on a page, the tab at
 * the same index is selected through selectTab.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.ViewPager;

/**
 * 翻页后选中对应的分类标签
 */
final class ArtClassPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ArtClassificationActivity activity;

    ArtClassPageChangeListener(ArtClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        ArtClassificationActivity.selectTab(activity, position);
    }
}
