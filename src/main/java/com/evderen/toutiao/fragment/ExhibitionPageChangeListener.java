package com.evderen.toutiao.fragment;

import com.evderen.toutiao.adapter.SimplePageChangeListener;

final class ExhibitionPageChangeListener extends SimplePageChangeListener {
    final ExhibitionMainFragment fragment;

    ExhibitionPageChangeListener(ExhibitionMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        // The tabs follow without animation. The selected child (the one the pager holds) must be a
        // BasePagerChildFragment and receives the current header height.
        fragment.tabController.selectTab(position, false);
        ((BasePagerChildFragment) fragment.pagerAdapter.findFragment(position))
                .setScrollHeight(fragment.stickyNavLayout.headerHeight);
    }
}
