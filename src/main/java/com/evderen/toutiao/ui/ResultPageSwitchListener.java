/*
 * Page-change listener for the search result pager: it records the selected position in
 * activity.index and moves the tab strip to the matching tab.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.adapter.SimplePageChangeListener;

/**
 * 翻页时栏目跟随，并记下当前页（筛选结果交给这一页）
 */
final class ResultPageSwitchListener extends SimplePageChangeListener {
    final SearchExhibitonResultActivity activity;

    ResultPageSwitchListener(SearchExhibitonResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.index = position;
        activity.tabsHelper.selectTab(position, false);
    }
}
