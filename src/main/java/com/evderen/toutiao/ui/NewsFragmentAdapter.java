package com.evderen.toutiao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evderen.toutiao.fragment.BaseFragment;

import java.util.List;

/**
 * 新闻页面的分页：每个频道一个 Fragment
 */
final class NewsFragmentAdapter extends FragmentPagerAdapter {
    final NewsMainActivity activity;
    final List<BaseFragment> fragments;

    NewsFragmentAdapter(NewsMainActivity activity, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
