/*
 * Advances the banner one page by incrementing its shared currentPosition counter and showing that
 * item, then reposts the banner's autoScrollTask after autoScrollDelay milliseconds, so the
 * scrolling repeats for as long as that callback keeps being posted.
 */
package com.evderen.toutiao.view;

final class BannerAutoScrollTask implements Runnable {

    final ScrollBannerView banner;

    BannerAutoScrollTask(ScrollBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.currentPosition.incrementAndGet();
        banner.setCurrentItem(banner.currentPosition.get());
        banner.postDelayed(banner.autoScrollTask, banner.autoScrollDelay);
    }
}
