/*
 * Runnable that advances the carousel one page without animation, wrapping from the last page to
 * the first, then reschedules fragment.autoScrollTask after 3000 ms.
 */
package com.evderen.toutiao.fragment;

final class CarouselAutoScrollTask implements Runnable{
    final OpenClassMainFragment fragment;

    CarouselAutoScrollTask(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void run() {
        int currPos = fragment.carouselPager.getCurrentItem();
        // With 4 pages, item 3 goes to 0 and item 1 goes to 2.
        if(currPos == fragment.carouselAdapter.getCount() - 1) {
            fragment.carouselPager.setCurrentItem(0, false);
        } else fragment.carouselPager.setCurrentItem(currPos + 1, false);
        fragment.handler.postDelayed(fragment.autoScrollTask, 3000);
    }
}
