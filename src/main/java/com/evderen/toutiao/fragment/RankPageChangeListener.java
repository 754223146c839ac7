/*
 * Page listener that keeps the ranking tab group on the button for the page just selected; scroll
 * and scroll-state events are ignored.
 */
package com.evderen.toutiao.fragment;

import android.support.v4.view.ViewPager;

import com.evderen.toutiao.R;

final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankMainFragment fragment;

    RankPageChangeListener(RankMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Pages 0, 1 and 2 check rb_today, rb_week and rb_month; any other position leaves the
        // group unchanged.
        switch (position){
            case 0:
                fragment.tabGroup.check(R.id.rb_today);
                break;
            case 1:
                fragment.tabGroup.check(R.id.rb_week);
                break;
            case 2:
                fragment.tabGroup.check(R.id.rb_month);
                break;
        }
    }
}
