/*
 * Supplies the rank pager's pages from a list of fragments, one fragment per position.
 */
package com.evderen.toutiao.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evderen.toutiao.fragment.BaseFragment;

import java.util.List;

/**
 * 排行榜页面的分页：每个排行榜一个 Fragment
 */
final class RankFragmentAdapter extends FragmentPagerAdapter {
    final RankMainActivity activity;
    final List<BaseFragment> fragments;

    RankFragmentAdapter(RankMainActivity activity, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for a position whose fragment the FragmentManager does
        // not already hold; after that, pages come back from the manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Positions beyond 2 have no matching button in RankPageChangeListener or
        // RankTabCheckedListener.
        return fragments.size();
    }
}
