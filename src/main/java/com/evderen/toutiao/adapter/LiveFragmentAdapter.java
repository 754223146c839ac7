/*
 * Pages through a fixed list of BaseFragment instances in a ViewPager. getItem hands back the
 * stored instance for each position rather than building a new one. The POSITION_NONE return makes
 * every page be rebuilt after a data change, and setPrimaryItem records which fragment is
 * currently shown.
 */
package com.evderen.toutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evderen.toutiao.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment 分页适配器
 */
public final  class  LiveFragmentAdapter extends FragmentPagerAdapter {
 private FragmentManager  fragmentManager;
 /**
  * Updated each time the pager sets its primary page, so it holds the fragment last made primary.
  */
 private  Fragment currentFragment;
 private ArrayList<BaseFragment> fragments;
public  LiveFragmentAdapter(FragmentManager  fm ,ArrayList<BaseFragment>  fragments){
    super(fm);
    this.fragmentManager = fm;
    this.fragments = fragments;
}
@Override
public final     int getCount(){
    return this.fragments.size();
}

@Override
public final     Fragment getItem(int  position){
    // The list must not change order while pages exist, or a position would return a different
    // fragment.
    return (Fragment)this.fragments.get(position);
}

/**
 * Every page counts as changed on notifyDataSetChanged, so the pager rebuilds all pages.
 */
@Override
public final     int getItemPosition(Object object){
    return POSITION_NONE;
}

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }
}
