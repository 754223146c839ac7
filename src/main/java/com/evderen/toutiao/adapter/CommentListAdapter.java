/*
 * Binds a list of NewsDetailComment objects into rows showing name, time, text, avatar, praise
 * count and reply count. The mode, fixed at construction, decides whether the reply count area is
 * shown. Each praise area is tagged with its row position and gets a PraiseClickListener, which
 * passes that position to the public listener field. Recycled rows are reset fully on every bind,
 * so icons and avatars from an earlier comment do not carry over.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.view.CircleImageView;

import java.util.List;

/**
 * 用来描述文章评论列表
 */
public final  class   CommentListAdapter  extends BaseAdapter implements ListAdapter {
    private Context context;
    private LayoutInflater inflater;
 /**
  * Not read by any code in this document.
  */
 public boolean clickable = false;
 private int mode = 0;
 public List<NewsDetailComment> comments;
 public com.evderen.toutiao.listener.NetResponseListener listener;
 public CommentListAdapter(Context context, List<NewsDetailComment> comments) {
     this.context = context;
     this.comments = comments;
     // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
     this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
}
    /**
     * 添加mode的构造函数
     *  当mode为1时：隐藏评论数
     */
 public CommentListAdapter(Context  context, List<NewsDetailComment> comments, int mode) {
     this.context = context;
     this.comments = comments;
     this.mode = mode;
     this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
}

    @Override
    public final int getCount() {
        // A null or empty list counts as zero rows. getItem has no such guard and needs a non-null
        // list.
        return this.comments != null && this.comments.size() > 0 ? this.comments.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_news_detail_comment_list, null);
            holder = new CommentListAdapter.ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_header);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment);
            // The layout's own icon is saved at inflation, so a recycled row can switch back to it
            // after showing the replied icon.
            holder.defaultCommentIcon = holder.commentIcon.getDrawable();
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_num);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_commentNum);
            // Visibility is set only when a row is inflated. That is enough because mode never
            // changes after construction. INVISIBLE hides the count but keeps its space in the
            // layout.
            if (mode == 1) {
                holder.commentLayout.setVisibility(View.INVISIBLE); // 隐藏评论数
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (CommentListAdapter.ViewHolder) convertView.getTag();
        }
        NewsDetailComment comment = this.comments.get(position);
        // Falls back to "网友" when CommonUtils.isEmpty reports the username empty.
        if (CommonUtils.isEmpty(comment.getUsername())) {
            holder.nameView.setText("网友");
        } else {
            holder.nameView.setText(comment.getUsername());
        }

    // The replied icon is set only when isreply is 1. Otherwise the layout's original icon is restored.
    if (comment.getIsreply() == 1){
        holder.commentIcon.setImageResource(R.drawable.comment_sel);

         } else {
        holder.commentIcon.setImageDrawable(holder.defaultCommentIcon);
         }
        holder.timeView.setText(CommonUtils.formatTime(comment.getTime()));
        holder.contentView.setText(comment.getContent());

        Bitmap avatar;
        // With an avatar URL, the view is sized to a 32dp square, stretched to fit and loaded
        // through ImageLoader2. init is called before every load. Without a URL, the bundled mini
        // head bitmap is decoded and shown instead.
        if (!TextUtils.isEmpty(comment.getAvatar())) {
            int  mLength=  CommonUtils.dip2px(this.context, 32);
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(mLength,mLength);
            holder.avatarView.setLayoutParams(layoutParams);
            holder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.init(this.context);
            ImageLoader2.displayImage(comment.getAvatar(), holder.avatarView);
        } else {
            avatar = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_no_head_mini);
          holder.avatarView.setImageBitmap(avatar);
        }

        // PraiseClickListener reads the tag set below, so the tag must stay an Integer row
        // position.
        holder.praiseLayout.setOnClickListener(new PraiseClickListener(this));
        int praiseNum = comment.getPraisenum();
        holder.praiseCountView.setText(String.valueOf(praiseNum));
        holder.commentCountView.setText(String.valueOf(comment.getReplynum()));
        // Only an isPraised value of exactly 1 shows the highlighted thumb; any other value shows
        // the normal one.
        if (comment.getIsPraised() != 1){
            holder.praiseIcon.setImageResource(R.drawable.ic_comment_up);
        } else{
            holder.praiseIcon.setImageResource(R.drawable.ic_comment_up_hover);
        }
        holder.praiseLayout.setTag(position);
        return convertView;
    }

 final class ViewHolder {
     TextView commentCountView;
     LinearLayout commentLayout;
     ImageView commentIcon;
     Drawable defaultCommentIcon;
     TextView contentView;
     CircleImageView avatarView;
     TextView nameView;
     ImageView praiseIcon;
     LinearLayout praiseLayout;
     TextView praiseCountView;
     TextView timeView;

     ViewHolder() {
     }
 }
}
