/*
 * Hands each channel's fragment to the pager and registers itself as that fragment's refresh
 * callback. The callback methods are no-ops and always report not refreshing.
 */
package com.evderen.toutiao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.fragment.BaseFragment;
import com.evderen.toutiao.fragment.NewsBaseFragment;

import java.util.List;

/**
 * 新闻页面的分页：每个频道一个 Fragment；本页面没有下拉刷新控件，刷新状态的回调不做事
 */
final class NewsFragmentAdapter extends FragmentPagerAdapter implements RefreshController {
    final NewsMainActivity activity;
    final List<BaseFragment> fragments;

    NewsFragmentAdapter(NewsMainActivity activity, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    /**
     * Every list entry must be a NewsBaseFragment or the cast throws ClassCastException. The
     * callback is set each time the pager asks for the item.
     */
    @Override
    public Fragment getItem(int position) {
        ((NewsBaseFragment) fragments.get(position)).callback = this;
        return fragments.get(position);
    }

    @Override
    public void startRefresh() {
    }

    @Override
    public void stopRefresh() {
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
