/*
 * Runnable that, when the sticky layout is scrolled no further than 50dp, clears the search box
 * and scrolls to exactly 50dp; at density 2 a scrollY of 40px becomes 100px.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.util.CommonUtils;

final class NewsScrollResetTask implements Runnable {
    final NewsMainFragment fragment;

    NewsScrollResetTask(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void run() {
        if(fragment.stickyNavLayout.getScrollY() <= CommonUtils.dip2px(fragment.context, 50)) {
            fragment.searchBox.setText("");
            fragment.stickyNavLayout.scrollTo(0, CommonUtils.dip2px(fragment.context, 50));
        }
    }
}
