/*
 * Keeps the today/week/month radio group in step with swipes. Each selected page index checks the
 * matching button, which in turn triggers RankTabCheckedListener.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.ViewPager;

import com.evderen.toutiao.R;

/**
 * 翻页时选中对应的今日 / 本周 / 本月按钮（0 / 1 / 2）
 */
final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankMainActivity activity;

    RankPageChangeListener(RankMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Any other position matches no case and leaves the checked button as it was. RadioGroup
        // ignores check() on an id that is already checked, so a tap-driven page change does not
        // fire the tab listener twice.
        switch (position) {
            case 0:
                activity.tabGroup.check(R.id.rb_today);
                break;
            case 1:
                activity.tabGroup.check(R.id.rb_week);
                break;
            case 2:
                activity.tabGroup.check(R.id.rb_month);
                break;
        }
    }
}
