/*
 * ViewPager that wraps any requested page index into the adapter's range, and adapts its own
 * two-method listener interface onto the standard page change listener.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环翻页：翻过最后一页回到第一页（页码按页数取模）
 */
public class LoopViewPager extends ViewPager {

    public interface OnLoopPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final OnLoopPageChangeListener listener) {
        // Listeners accumulate: each call adds one more.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always scrolls smoothly.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getAdapter() != null ? getAdapter().getCount() : 0;
        // Example with 5 pages: item 7 gives 2, and item -1 gives (-1 + 5) % 5 = 4; with no
        // adapter or zero pages the index passes through unchanged.
        super.setCurrentItem(count > 0 ? (item % count + count) % count : item, smoothScroll);
    }
}
