/*
 * Lists related news under the web-page form of an article, showing each Relationnews title and
 * source in the same row layout as the native detail list. The page assigns items after
 * construction; while it is null the list is empty. Rows have no click handling here.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.Relationnews;

import java.util.List;

/**
 * 网页形式的新闻下方的相关新闻：标题和来源
 */
public class RelatedNewsAdapter extends BaseAdapter {

	final Context context;
	/**
	 * Elements must be Relationnews objects, because getView casts each one.
	 */
	public List<Object> items;

	public RelatedNewsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_detail_related, parent, false);
		}
		// Any other element type throws a ClassCastException on this cast.
		Relationnews news = (Relationnews) items.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.tv_source)).setText(news.getSourcename());
		return convertView;
	}
}
