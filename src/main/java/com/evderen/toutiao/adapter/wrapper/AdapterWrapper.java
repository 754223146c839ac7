/*
 * Wraps another ListAdapter and adds an optional trailing footer view. Positions below the inner
 * count are delegated unchanged, and the single extra position maps to the footer. The footer has
 * its own view type numbered after the inner types, so ListView never recycles it into an inner
 * row. The observer registered in the constructor relays the inner adapter's change and
 * invalidation events, so the ListView showing the wrapper refreshes with the inner data.
 */
package com.evderen.toutiao.adapter.wrapper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 包一层列表 Adapter：行与数据变化都转给被包的 Adapter，末尾可再多一行 footer（为 null 时没有）
 */
public class AdapterWrapper extends BaseAdapter {
	protected final ListAdapter adapter;
	protected View footer;

	public AdapterWrapper(ListAdapter adapter, View footer) {
		this.adapter = adapter;
		this.footer = footer;
		// Without this relay, the ListView bound to the wrapper would not hear of changes to the
		// inner data.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return adapter.getCount() + (footer != null ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// For example, an inner count of 10 with a footer gives 11 rows, and position 10 returns a
		// null item and id -1.
		return position < adapter.getCount() ? adapter.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < adapter.getCount() ? adapter.getItemId(position) : -1;
	}

	@Override
	public int getViewTypeCount() {
		// The extra type is always counted, even when there is no footer.
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, an inner adapter with two types uses 0 and 1, so the footer gets type 2.
		return position < adapter.getCount() ? adapter.getItemViewType(position) : adapter.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The footer view is returned as is, and convertView is ignored for it.
		return position < adapter.getCount() ? adapter.getView(position, convertView, parent) : footer;
	}
}
