/*
 * Keeps the news tabs and pages in step: on a page change it selects the matching tab and gives
 * the new page the sticky header's current collapsed state, so the page matches what is on screen.
 */
package com.evderen.toutiao.fragment;

import com.evderen.toutiao.adapter.SimplePageChangeListener;

final class NewsPageChangeListener extends SimplePageChangeListener {
    final NewsMainFragment fragment;

    NewsPageChangeListener(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onPageSelected(int position) {
        fragment.tabController.selectTab(position, false);
        BasePagerChildFragment currentFragment = (BasePagerChildFragment) fragment.pagerAdapter.getFragment(position);
        currentFragment.setTopHidden(fragment.stickyNavLayout.isTopHidden);
    }
}
