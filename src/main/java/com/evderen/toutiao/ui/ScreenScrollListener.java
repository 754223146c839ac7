/*
 * Maps the scroll view's position onto two divider lines: the top one shows once scrollY is above
 * 0, and the bottom one hides when atBottom is true.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.view.MyScrollView;

/**
 * 公开课筛选页滚动时：滚离顶部显示上分隔线，未到底部显示下分隔线
 */
final class ScreenScrollListener implements MyScrollView.OnScrollListener {
    final OpenClassScreenActivity activity;

    ScreenScrollListener(OpenClassScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY, boolean atBottom) {
        activity.topLine.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.bottomLine.setVisibility(atBottom ? View.INVISIBLE : View.VISIBLE);
    }
}
