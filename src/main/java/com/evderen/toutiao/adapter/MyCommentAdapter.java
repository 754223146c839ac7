/*
 * Binds comment rows in two modes chosen by type: mode 1 lists the user's own comments with a
 * delete button, and mode 2 lists other users' comments on the user with the button hidden. Each
 * inflated item_my_comment row keeps a CommentHolder in its tag, so recycled rows are rebound
 * without new lookups. A delete tap goes to the public listener with the row position, and the
 * page then removes the comment and refreshes the list.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.MyCommentListItemBean;
import com.evderen.toutiao.listener.NetResponseListener;

import java.util.List;

/**
 * 我的评论（type 1）/ 评论我的（type 2）列表。删除按钮的点击交给 listener，带上该行位置
 */
public final class MyCommentAdapter extends BaseAdapter {
	/**
	 * Holds the six TextViews found once per inflated row, so binding a recycled row skips
	 * findViewById.
	 */
	final class CommentHolder {
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView replyView;
		TextView titleView;
		TextView deleteView;
	}

	Context context;
	Activity activity;
	/** 1 为我的评论，2 为评论我的 */
	int type;
	/**
	 * getView reads this list directly on every bind. If it is null, getCount reports zero rows.
	 */
	public List<MyCommentListItemBean> list;
	public NetResponseListener listener;

	public MyCommentAdapter(Context context, List<MyCommentListItemBean> list, Activity activity, int type) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.type = type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the ListView supplies the row's layout params rather
			// than the layout's own root attributes.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comment, null);
			holder = new CommentHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mycomment_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
			holder.replyView = (TextView) convertView.findViewById(R.id.mycomment_reply);
			holder.titleView = (TextView) convertView.findViewById(R.id.mycomment_title);
			holder.deleteView = (TextView) convertView.findViewById(R.id.mycomment_delete);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		MyCommentListItemBean bean = list.get(position);
		holder.nameView.setText(bean.getCommentuname());
		holder.contentView.setText(bean.getCommentcontent());
		// The comment time is turned into its string form before CommonUtils.formatTime gets it.
		holder.timeView.setText(CommonUtils.formatTime(String.valueOf(bean.getCommenttime())));
		holder.titleView.setText("原文：" + bean.getTitle());
		// 评论我的：显示被回复的那条评论；我的评论：没有被回复的评论时不显示
		if (!CommonUtils.isEmpty(bean.getCommenttocontent())) {
			holder.replyView.setVisibility(View.VISIBLE);
			// The conditional only picks the prefix, and the replied-to text is appended in both
			// cases. In mode 2 the line reads "我的评论：" plus that text. In mode 1 it reads "回复 "
			// plus the other user's name and "：", then the text.
			holder.replyView.setText((type == 2 ? "我的评论：" : "回复 " + bean.getCommenttouname() + "：") + bean.getCommenttocontent());
		} else {
			// Visibility is set in both branches because a recycled row may have shown a reply for
			// another item.
			holder.replyView.setVisibility(View.GONE);
		}
		// 只能删除自己的评论
		holder.deleteView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// A fresh listener is set on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no listener is set, the tap does nothing.
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
