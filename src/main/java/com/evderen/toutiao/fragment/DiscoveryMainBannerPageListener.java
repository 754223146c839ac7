/*
 * Keeps DiscoveryMainFragment.bannerPosition in step with the page the looping banner shows, so
 * the auto-scroll task advances from the current page. Scroll state changes are ignored.
 */
package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.LoopViewPager;

final class DiscoveryMainBannerPageListener implements LoopViewPager.OnLoopPageChangeListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainBannerPageListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.bannerPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
