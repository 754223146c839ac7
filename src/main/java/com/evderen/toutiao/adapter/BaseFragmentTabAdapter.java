/*
 * Base for tab-style pager adapters; it finds the live Fragment for a page by the tag that
 * FragmentPagerAdapter gives it, using the container id passed in.
 */
package com.evderen.toutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentTabAdapter extends FragmentPagerAdapter{
	protected FragmentManager fragmentManager;

	protected int containerId;

	public BaseFragmentTabAdapter(FragmentManager fm, int containerResId) {
		super(fm);
		this.fragmentManager = fm;
		this.containerId = containerResId;
	}

	public final Fragment findFragment(int position) {
		// FragmentPagerAdapter 添加 Fragment 时使用的 tag
		String name = "android:switcher:" + containerId + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(name);

		// When no Fragment carries that tag, getItem builds a fresh one that the FragmentManager
		// does not hold yet.
		return fragment == null ? getItem(position) : fragment;
	}
}
