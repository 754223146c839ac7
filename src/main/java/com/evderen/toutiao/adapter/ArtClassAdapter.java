/*
 * Shows a list of subscribable art accounts, one row per ArtSubscribeResult.ArtListBean. getView
 * fills or reuses a row and sets four things on it: the subscribe or view button, the round
 * avatar, the name (with an optional keyword highlight) and the follower count. Per-row clicks go
 * to SubscribeClickListener and ArticleClickListener, each made with this adapter and the row
 * position. The list, keyword and colour are all held in adapter fields, and setItems swaps the
 * list.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.ImageTargetFactory;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ArtSubscribeResult;
import com.bumptech.glide.Glide;

import java.util.List;

public final class ArtClassAdapter   extends BaseAdapter {
    Activity activity;
    List<ArtSubscribeResult.ArtListBean> items;
    String highlightColor;
    String keyword;
    public  ArtClassAdapter.SubscribeCountListener subscribeListener;
    public ArtClassAdapter(Activity context, List<ArtSubscribeResult.ArtListBean> itemList) {
        this.activity = context;
        this.items = itemList;
    }

    /**
     * Use this constructor to highlight a search keyword. The colour must be hex digits without a
     * leading '#', because getView adds the '#' before calling Color.parseColor, which throws
     * IllegalArgumentException on a malformed value.
     */
    public ArtClassAdapter(Activity context, List<ArtSubscribeResult.ArtListBean> itemList, String color, String key) {
        this.activity = context;
        this.items = itemList;
        this.keyword = key;
        this.highlightColor = color;

    }

    /**
     * Keeps the given list reference rather than copying it, then makes the attached list view
     * redraw.
     */
    public final void setItems(List<ArtSubscribeResult.ArtListBean> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // items must not be null here or in getItem, since size and get are called on it directly.
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ArtClassAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_art_subscribe, null);
            holder = new ArtClassAdapter.ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ArtClassAdapter.ViewHolder) convertView.getTag();
        }

        // These lookups run on every call, for new and recycled rows alike, so the holder is
        // always refreshed from the row view being returned.
        holder.addView = (TextView) convertView.findViewById(R.id.iv_art_subscribe_add);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
        holder.followView = (TextView) convertView.findViewById(R.id.tv_item_follow);
        holder.imageView = (CircularImageView) convertView.findViewById(R.id.iv_shapedimg);
        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relate_item_subscribe);
        // An ordered account (artIsOrdered 1) gets "查看" and is made non-clickable. Any other value
        // gets "订阅" and a listener bound to this position.
        if (this.items.get(position).artIsOrdered == 1) {
            holder.addView.setText("查看");
            holder.addView.setClickable(false);

        } else {
            holder.addView.setText("订阅");
            holder.addView.setOnClickListener(new SubscribeClickListener(this, position));
        }

        // Loads headpic through Glide into the circular view, centre-cropped, with the mini head
        // drawable shown until the image arrives.
        ImageLoader2.load(Glide.with(activity), items.get(position).headpic).placeholder(R.drawable.ic_no_head_mini).centerCrop().into(ImageTargetFactory.create(holder.imageView));
        if (keyword != null && !keyword.equals("")) {
            // Only the first match is found. For example, name "ArtDaily" with keyword "Daily"
            // gives start 3 and end 8. A missing keyword gives start -1.
            int start = this.items.get(position).media_name.indexOf(this.keyword);
            int end = start + this.keyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(this.items.get(position).media_name);
            // The span is added only when a colour is set and the keyword was found; otherwise the
            // name is shown plain through the builder.
            if (this.highlightColor != null && !this.highlightColor.equals("") && start != -1) {
                BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#" + this.highlightColor));
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.nameView.setText(builder);
        } else {
            holder.nameView.setText(this.items.get(position).media_name);
        }

        TextView followView = holder.followView;
        StringBuilder followText = new StringBuilder();
        // A count of 120 becomes "120人订阅".
        followText.append(items.get(position).orderedNumbers);
        followText.append("人订阅");
        followView.setText(followText.toString());
        // A new listener is built on each bind so it carries this row's current position.
        holder.itemLayout.setOnClickListener(new ArticleClickListener(this, position));
        return convertView;
    }

    final class ViewHolder {
        TextView addView;
        TextView followView;
        CircularImageView imageView;
        RelativeLayout itemLayout;
        TextView nameView;

        ViewHolder() {
        }
    }

    /**
     * 订阅按钮回调：条目位置和艺术号ID
     */
    public interface SubscribeCountListener {
        /**
         * Receives the row position and the account id.
         */
        void onItemAction(int position, int artId);
    }
}
