/*
 * Wraps another AdapterWrapper for load-more lists; attachTo installs this outer wrapper itself as
 * the ListView's adapter.
 */
package com.evderen.toutiao.adapter.wrapper;

import android.widget.ListView;

/**
 * 加载更多用的外层 Adapter：attachTo 后作为该列表的 Adapter
 */
public class LoadMoreAdapter extends AdapterWrapper {

	public LoadMoreAdapter(AdapterWrapper wrapper) {
		super(wrapper, null);
	}

	public void attachTo(ListView listView) {
		listView.setAdapter(this);
	}
}
