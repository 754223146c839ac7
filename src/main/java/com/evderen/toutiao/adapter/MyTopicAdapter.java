/*
 * Lists the user's own viewpoints on the shared item_my_comment layout, with its name and reply
 * views hidden. Each row shows the content, the topic title prefixed "专题：", the publish time and a
 * delete button. setData swaps in a new list and notifies the ListView, which then calls getCount
 * and getView again. Delete taps go to listener with the row position, and the page handles the
 * removal.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.MyTopicListResult;
import com.evderen.toutiao.listener.NetResponseListener;

import java.util.List;

/**
 * 我的观点列表。删除按钮的点击交给 listener，带上该行位置
 */
public final class MyTopicAdapter extends BaseAdapter {
	final class TopicHolder {
		TextView contentView;
		TextView titleView;
		TextView timeView;
		TextView deleteView;
	}

	Context context;
	Activity activity;
	/**
	 * setData replaces this list as a whole. If it is null, the list shows no rows.
	 */
	List<MyTopicListResult.MyViewpointListBean> viewpoints;
	public NetResponseListener listener;

	public MyTopicAdapter(Context context, List<MyTopicListResult.MyViewpointListBean> viewpoints, Activity activity) {
		this.context = context;
		this.viewpoints = viewpoints;
		this.activity = activity;
	}

	/** 换成新的列表并刷新 */
	public void setData(List<MyTopicListResult.MyViewpointListBean> viewpoints) {
		this.viewpoints = viewpoints;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewpoints == null ? 0 : viewpoints.size();
	}

	@Override
	public Object getItem(int position) {
		return viewpoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comment, null);
			holder = new TopicHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
			holder.titleView = (TextView) convertView.findViewById(R.id.mycomment_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
			holder.deleteView = (TextView) convertView.findViewById(R.id.mycomment_delete);
			// These two views are hidden only when a row is first inflated. Binding never shows
			// them again, so recycled rows stay without them.
			convertView.findViewById(R.id.mycomment_name).setVisibility(View.GONE);
			convertView.findViewById(R.id.mycomment_reply).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (TopicHolder) convertView.getTag();
		}
		MyTopicListResult.MyViewpointListBean bean = viewpoints.get(position);
		holder.contentView.setText(bean.content);
		holder.titleView.setText("专题：" + bean.title);
		// pubtime is shown exactly as received, with no formatTime call.
		holder.timeView.setText(bean.pubtime);
		// Set again on every bind, so a recycled row reports its current position.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
