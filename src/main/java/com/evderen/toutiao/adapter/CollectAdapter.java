/*
 * Lists favourites with one recycled holder per row. Each bind rewires the row click to open and
 * the delete button to deleteClickListener with that row's position. open picks the target by
 * type: live items go back to the listener, type 8 opens NewsSpecialActivity and every other type
 * opens ArticleDetailActivity. setData swaps the list without notifying, so callers must call
 * notifyDataSetChanged.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.MyCollectListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;

import java.util.List;

/**
 * 我的收藏列表。点一行打开收藏的文章或专题，直播交给 deleteClickListener.onLiveClick；
 * 删除按钮交给 deleteClickListener.onDeleteClick，带上该行位置
 */
public final class CollectAdapter extends BaseAdapter {
	/** 收藏行的删除与打开直播 */
	public interface onDeleteClickListener {
		void onDeleteClick(View view, int position);

		void onLiveClick(int liveId);
	}

	final class CollectHolder {
		TextView titleView;
		TextView sourceView;
		TextView timeView;
		TextView deleteView;
	}

	public Activity activity;
	/**
	 * Holds the list object given by the caller; it is not copied.
	 */
	List<MyCollectListItemBean> collects;
	/** 当前已加载到的页 */
	public int pageIndex;
	public onDeleteClickListener deleteClickListener;

	public CollectAdapter(Activity activity, List<MyCollectListItemBean> collects, int pageIndex) {
		this.activity = activity;
		this.collects = collects;
		this.pageIndex = pageIndex;
	}

	public void setData(List<MyCollectListItemBean> collects, int pageIndex) {
		this.collects = collects;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return collects == null ? 0 : collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the size attributes on the layout's root are not
			// applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_collect, null);
			holder = new CollectHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_collect_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_collect_source);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_collect_time);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_collect_delete);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		final MyCollectListItemBean bean = collects.get(position);
		holder.titleView.setText(bean.getTitle());
		// Type 12 rows show a fixed live label in place of the source name.
		holder.sourceView.setText(bean.getType() == 12 ? "直播" : bean.getSourcename());
		holder.timeView.setText(CommonUtils.formatTime(String.valueOf(bean.getTime())));
		// Listeners are rebuilt on every bind, so a recycled row never keeps the position or bean
		// it showed before.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteClickListener != null) {
					deleteClickListener.onDeleteClick(v, position);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(bean);
			}
		});
		return convertView;
	}

	/** 打开收藏的内容：12 直播，8 专题，其余为文章（opentype 4 为网页） */
	void open(MyCollectListItemBean bean) {
		// get_id must be a decimal integer string. Anything else throws NumberFormatException
		// before any branch runs, live items included.
		int id = Integer.parseInt(bean.get_id());
		if (bean.getType() == 12) {
			if (deleteClickListener != null) {
				deleteClickListener.onLiveClick(id);
			}
			// Live items stop here without an Intent. With no listener set, the click does
			// nothing.
			return;
		}
		Intent intent = new Intent();
		if (bean.getType() == 8) {
			intent.setClass(activity, NewsSpecialActivity.class);
			intent.putExtra("fromtype", 8);
		} else {
			intent.setClass(activity, ArticleDetailActivity.class);
			intent.putExtra("path", bean.getUrl());
			// Only opentype 4 sets the web flag; every other value opens a normal article.
			intent.putExtra("isWebType", bean.getOpentype() == 4);
		}
		// newsid, and cid 0, are added for every type, so the special page also receives the
		// item's id.
		intent.putExtra("newsid", id);
		intent.putExtra("cid", 0);
		activity.startActivity(intent);
	}
}
