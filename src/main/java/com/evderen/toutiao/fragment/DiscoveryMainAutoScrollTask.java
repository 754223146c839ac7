/*
 * Auto-scroll step for the discovery banner: each run moves one page forward and schedules the
 * fragment's autoScrollTask again 2000 ms later.
 */
package com.evderen.toutiao.fragment;

final class DiscoveryMainAutoScrollTask implements Runnable {
    final DiscoveryMainFragment fragment;

    DiscoveryMainAutoScrollTask(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // DiscoveryMainBannerPageListener also sets bannerPosition, so after a manual swipe the
        // next step continues from that page.
        fragment.bannerPosition++;
        fragment.bannerView.setCurrentItem(fragment.bannerPosition, true);
        //请求滚动定时
        fragment.handler.postDelayed(fragment.autoScrollTask, 2000);
    }
}
