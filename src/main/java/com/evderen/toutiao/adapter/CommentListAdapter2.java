/*
 * Shows the replies to one comment as a stacked block of rows. Each row's background and divider
 * depend on where it sits in the list, so together the rows read as one bordered group. Each row
 * shows the sender, an optional recipient, the time and the text.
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
import com.evderen.toutiao.bean.NewsDetailCommentListItemBean;

import java.util.List;

/**
 * 用来描述文章下面的评论列表
 */
public final class CommentListAdapter2  extends  BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private Context context;


    public List<NewsDetailCommentListItemBean> replies;
    public CommentListAdapter2(Context context,List<NewsDetailCommentListItemBean> replies){
        this.context = context;
        this.replies = replies;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");

    }

    @Override
    public final int getCount(){
        // A null or empty list counts as zero rows.
        return   this.replies!=null&&this.replies.size()>0?this.replies.size():0;
    }
    @Override
    public final Object getItem(int position) {
        return this.replies.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * NewApi lint is suppressed for the setBackground calls below.
     */
    @SuppressLint("NewApi")
    @Override
    public final  View getView(int position, View convertView, ViewGroup parent){
        CommentListAdapter2.ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.news_detail_reply_item, null);
            holder = new ViewHolder();
            holder.fromAuthorView = (TextView)convertView.findViewById(R.id.fromauthor);
            holder.toAuthorView = (TextView)convertView.findViewById(R.id.toauthor);
            holder.timeView = (TextView)convertView.findViewById(R.id.commenttotime);
            holder.toAuthorLayout = (LinearLayout)convertView.findViewById(R.id.ll_toauthor);
            holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.ll_comment_reply);
            holder.contentView = (TextView)convertView.findViewById(R.id.commenttocontent);
            holder.dividerView = convertView.findViewById(R.id.news_details_reply_item_line);
            convertView.setTag(holder);
        } else {
           holder = (CommentListAdapter2.ViewHolder)convertView.getTag();
        }

        //根据replies集合的长度及item的位置来确定评论reply_item（下划线）的显示;
        if(position == 0 && this.replies.size() > 1 ) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.replyLayout.setBackground(this.context.getResources().getDrawable(R.drawable.pinglun_right));
        } else {
            if(position == this.replies.size()-1 ) {
               holder.dividerView.setVisibility(View.GONE);
               holder.replyLayout.setBackground(this.context.getResources().getDrawable(R.drawable.reply_textview_bottom_border));
            } else {
              holder.dividerView.setVisibility(View.VISIBLE);
              holder.replyLayout.setBackground(this.context.getResources().getDrawable(R.drawable.reply_textview_middle_border));
            }
        }

        NewsDetailCommentListItemBean reply = this.replies.get(position);
        if(CommonUtils.isEmpty(reply.getFromauthor())) {
            holder.fromAuthorView.setText("网友");
        } else {
            holder.fromAuthorView.setText(reply.getFromauthor());
        }

        // The recipient line is hidden only when the name is empty and touid is 0. A non-zero
        // touid with an empty name shows the line with blank text.
        if(CommonUtils.isEmpty(reply.getToauthor()) && reply.getTouid()==0 ) {
            holder.toAuthorLayout.setVisibility(View.GONE);
        } else {
            holder.toAuthorLayout.setVisibility(View.VISIBLE);
            holder.toAuthorView.setText(reply.getToauthor());
        }

        // The numeric time is turned into a String before CommonUtils.formatTime is called.
        holder.timeView.setText(CommonUtils.formatTime(String.valueOf(reply.getTime())));
        holder.contentView.setText(reply.getContent());
    return convertView;
    }

    final class ViewHolder {
        TextView contentView;
       TextView fromAuthorView;
        TextView timeView;
        TextView toAuthorView;
        LinearLayout toAuthorLayout;
         LinearLayout replyLayout;
         View dividerView;


        ViewHolder() {
        }
    }
}
