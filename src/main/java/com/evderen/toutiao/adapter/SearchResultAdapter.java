/*
 * Shows news search results. Each row's title has every case-insensitive match of keyword coloured
 * with keycolor, along with the source, formatted time and comment count, and a tap opens the
 * article. setData swaps the list and page number but does not notify, so the caller must call
 * notifyDataSetChanged for the ListView to redraw.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.SearchListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;

import java.util.List;

/**
 * 新闻搜索结果：标题中的关键字用服务器给的 keycolor 标色，点一行打开文章
 */
public class SearchResultAdapter extends BaseAdapter {

	final Context context;
	List<SearchListItemBean> items;
	/** 当前已加载到的页 */
	public int page;
	/** 关键字标色，如 "#ff0000"（为空时不标色） */
	public String keycolor;
	/**
	 * The word highlighted in titles; if it is empty or null, titles are shown plain.
	 */
	public String keyword;

	static final class Holder {
		TextView titleView;
		TextView sourceView;
		TextView timeView;
		TextView commentView;
	}

	public SearchResultAdapter(Context context, List<SearchListItemBean> items, int page, String keycolor, String keyword) {
		this.context = context;
		this.items = items;
		this.page = page;
		this.keycolor = keycolor;
		this.keyword = keyword;
	}

	/**
	 * Only stores the new values; the list is not refreshed.
	 */
	public void setData(List<SearchListItemBean> items, int page) {
		this.items = items;
		this.page = page;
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
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_news, parent, false);
			holder = new Holder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_search_source);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_search_time);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_search_comment);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SearchListItemBean bean = items.get(position);
		holder.titleView.setText(highlight(bean.getTitle()));
		holder.sourceView.setText(bean.getSourcename());
		holder.timeView.setText(CommonUtils.formatTime(bean.getTime()));
		// A null comment count shows as empty text. For example, "12" shows as "12评".
		holder.commentView.setText(bean.getCommentnum() == null ? "" : bean.getCommentnum() + "评");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(bean);
			}
		});
		return convertView;
	}

	/** 标题里每处关键字（不分大小写）标成 keycolor */
	CharSequence highlight(String title) {
		// A null title is returned as is, and a missing keyword or colour returns the plain title.
		if (title == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keycolor)) {
			return title;
		}
		int color;
		try {
			// A "#" is added when missing, so "ff0000" and "#ff0000" parse the same. A value
			// Color.parseColor rejects falls back to the plain title.
			color = Color.parseColor(keycolor.startsWith("#") ? keycolor : "#" + keycolor);
		} catch (IllegalArgumentException e) {
			return title;
		}
		SpannableString text = new SpannableString(title);
		// Both strings are lowercased, so matching ignores case while the spans land on the same
		// indices of the original title.
		String lower = title.toLowerCase();
		String key = keyword.toLowerCase();
		// Each search resumes after the previous match, so matches never overlap. For example, the
		// title "Art art" with keyword "ART" matches at 0 and 4, giving spans 0 to 3 and 4 to 7.
		for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
			text.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}

	/** 打开文章详情 */
	void open(SearchListItemBean bean) {
		Intent intent = new Intent();
		intent.setClass(context, ArticleDetailActivity.class);
		// newsid arrives as a string and is parsed to an int. A non-numeric value throws
		// NumberFormatException inside the click.
		intent.putExtra("newsid", Integer.parseInt(bean.getNewsid()));
		context.startActivity(intent);
	}
}
