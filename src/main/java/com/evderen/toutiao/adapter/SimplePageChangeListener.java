/*
 * Empty implementation of ViewPager.OnPageChangeListener, so subclasses can override only the
 * callbacks they need.
 */
package com.evderen.toutiao.adapter;

import android.support.v4.view.ViewPager;

public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

}
