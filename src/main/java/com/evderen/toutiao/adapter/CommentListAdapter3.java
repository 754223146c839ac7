/*
 * ListView adapter that shows chat comments as avatar-and-text rows from item_comment_list.
 * setComments swaps the whole list and refreshes the view, and getView reuses recycled rows
 * through a ViewHolder kept in the view tag.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.IRCChatItemBean;
import com.bumptech.glide.Glide;

import java.util.List;

public final class CommentListAdapter3 extends BaseAdapter {
  List<IRCChatItemBean> comments;
  Context context;

  /**
   * Keeps the passed list by reference rather than copying it, so later edits to it show up on the
   * next refresh.
   */
  public final void setComments(List<IRCChatItemBean> comments) {
    this.comments = comments;
    notifyDataSetChanged();
  }

  public CommentListAdapter3(List<IRCChatItemBean> comments, Context context) {
    this.comments = comments;
    this.context = context;
  }

  @Override
  public final int getCount() {
    // comments must not be null here, or size() throws NullPointerException.
    return comments.size();
  }

  @Override
  public final Object getItem(int position) {
    return comments.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
      holder = new ViewHolder();
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Views are looked up again on every bind, so the holder points into the current row even when
    // it was recycled.
    holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
    holder.contentView = (TextView) convertView.findViewById(R.id.tv_omment);
    // Any exception while binding this row is printed and swallowed, leaving the row showing
    // whatever it held before.
    try {
      String avatar = comments.get(position).getAvatar();
      ImageLoader2.load(Glide.with(context), avatar)
          .placeholder(R.drawable.ic_no_head_bg)
          .centerCrop()
          .into(holder.avatarView);
      holder.contentView.setText(comments.get(position).getContent());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  final class ViewHolder {
    ImageView avatarView;
    TextView contentView;
  }
}
