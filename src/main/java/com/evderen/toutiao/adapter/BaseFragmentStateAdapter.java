/*
 * Base for ViewPager adapters that keep Fragment state; it holds the FragmentManager and the
 * ViewPager so callers can fetch the Fragment for any page.
 */
package com.evderen.toutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public abstract class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {
	public FragmentManager fragmentManager;
	protected ViewPager viewPager;
	
	public BaseFragmentStateAdapter(FragmentManager fm, ViewPager viewPager) {
		super(fm);
		this.fragmentManager = fm;
		this.viewPager = viewPager;
	}
	
	/**
	 * 返回该位置的 Fragment，没有缓存时会新建。
	 */
	public final Fragment getFragment(int position) {
		// Passing the stored viewPager as container lets the superclass return a Fragment it
		// already tracks.
		return (Fragment) instantiateItem(viewPager, position);
	}
}
