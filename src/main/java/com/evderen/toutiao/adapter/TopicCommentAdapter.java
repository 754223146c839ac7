/*
 * Binds topic comments to reply rows that show the author, an optional reply-to name, the time and
 * the text. getView reuses a holder stored as the row tag. It picks a background and divider by
 * the row's place in the list, so the first, middle and last rows are styled differently.
 */
package com.evderen.toutiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.TopicDetailsCommentResult;

import java.util.List;

public final class TopicCommentAdapter extends BaseAdapter implements ListAdapter {
	final class CommentHolder {
		TextView fromAuthorView;
		TextView toAuthorView;
		TextView timeView;
		TextView contentView;
		LinearLayout toAuthorLayout;
		LinearLayout replyLayout;
		View divider;
	}
	
	private Context context;
	public List<TopicDetailsCommentResult.ListBean> comments;
	private LayoutInflater inflater;
	
	public TopicCommentAdapter(Context context, List<TopicDetailsCommentResult.ListBean> comments) {
		super();
		this.context = context;
		this.comments = comments;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		return comments != null && comments.size() > 0 ? comments.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_detail_reply_item, null);
			holder = new CommentHolder();
			holder.fromAuthorView = (TextView) convertView.findViewById(R.id.fromauthor);
			holder.toAuthorView = (TextView) convertView.findViewById(R.id.toauthor);
			holder.timeView = (TextView) convertView.findViewById(R.id.commenttotime);
			holder.toAuthorLayout = (LinearLayout) convertView.findViewById(R.id.ll_toauthor);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_reply);
			holder.contentView = (TextView) convertView.findViewById(R.id.commenttocontent);
			holder.divider = convertView.findViewById(R.id.news_details_reply_item_line);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// With 3 comments, row 0 gets pinglun_right, row 1 the middle border and row 2 the bottom
		// border with no divider. A single comment skips the first branch because size is not
		// above 1, so it takes the bottom style.
		if (position == 0 && comments.size() > 1) {// 评论第一项
			holder.divider.setVisibility(View.VISIBLE);
			holder.replyLayout.setBackground(context.getResources().getDrawable(R.drawable.pinglun_right));
		} else if (position == comments.size() - 1) {// 评论末项
			holder.divider.setVisibility(View.GONE);
			holder.replyLayout.setBackground(context.getResources().getDrawable(R.drawable.reply_textview_bottom_border));
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.replyLayout.setBackground(context.getResources().getDrawable(R.drawable.reply_textview_middle_border));
		}
		
		TopicDetailsCommentResult.ListBean comment = comments.get(position);

		// Commenters with no name are labelled 网友 ("netizen").
		if (CommonUtils.isEmpty(comment.fromauthor)) {
			holder.fromAuthorView.setText("网友");
		} else {
			holder.fromAuthorView.setText(comment.fromauthor);
		}

		// The reply-to line is hidden only when CommonUtils.isEmpty reports no target name and the
		// target uid is 0; a non-zero uid alone still shows the line.
		if (CommonUtils.isEmpty(comment.toauthor) && comment.touid == 0) {
			holder.toAuthorLayout.setVisibility(View.GONE);
		} else {
			holder.toAuthorLayout.setVisibility(View.VISIBLE);
			holder.toAuthorView.setText(comment.toauthor);
		}

		// The time field is turned into text before CommonUtils.formatTime formats it.
		holder.timeView.setText(CommonUtils.formatTime(String.valueOf(comment.time)));

		holder.contentView.setText(comment.content);
		
		return convertView;
	}
}
