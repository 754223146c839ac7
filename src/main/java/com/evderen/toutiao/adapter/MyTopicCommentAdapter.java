/*
 * Shows a read-only list of other users' comments on the user's viewpoints, on the shared
 * item_my_comment layout. The delete button is hidden at inflation and no click handlers are
 * attached. Each row shows the commenter's name, the comment, the user's viewpoint prefixed
 * "我的观点：", the topic title prefixed "专题：" and the publish time.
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
import com.evderen.toutiao.bean.MyTopicCommentListResult;

import java.util.List;

/**
 * 评论我的观点的列表（只读）
 */
public final class MyTopicCommentAdapter extends BaseAdapter {
	/**
	 * Holds the five TextViews bound on every call, found once per inflated row.
	 */
	final class CommentHolder {
		TextView nameView;
		TextView contentView;
		TextView replyView;
		TextView titleView;
		TextView timeView;
	}

	Context context;
	Activity activity;
	public List<MyTopicCommentListResult.ListBean> list;

	public MyTopicCommentAdapter(Context context, List<MyTopicCommentListResult.ListBean> list, Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comment, null);
			holder = new CommentHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mycomment_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
			holder.replyView = (TextView) convertView.findViewById(R.id.mycomment_reply);
			holder.titleView = (TextView) convertView.findViewById(R.id.mycomment_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
			// Hidden only at inflation. No bind shows it again, so recycled rows also lack a
			// delete button.
			convertView.findViewById(R.id.mycomment_delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		MyTopicCommentListResult.ListBean bean = list.get(position);
		holder.nameView.setText(bean.username);
		holder.contentView.setText(bean.content);
		// Filled on every bind with no empty check, so the reply line always carries the prefix.
		holder.replyView.setText("我的观点：" + bean.viewpoint);
		holder.titleView.setText("专题：" + bean.title);
		// pubtime is shown as given, without formatting.
		holder.timeView.setText(bean.pubtime);
		return convertView;
	}
}
