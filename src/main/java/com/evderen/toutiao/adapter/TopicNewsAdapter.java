/*
 * ListView adapter for news related to a topic. It shows each item's title and source in an
 * item_topic_news row and reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.TopicResult;

import java.util.List;

public final class TopicNewsAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, and must not be null, since getCount calls size() on it.
     */
    List<TopicResult.RelateNewsListBean> topics;
    public TopicNewsAdapter(Context context, List<TopicResult.RelateNewsListBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override public final int getCount() {
        return topics.size();
    }

    @Override public final Object getItem(int position) {
        return topics.get(position);
    }

    @Override public final long getItemId(int position) {
        // The position doubles as the row id, so ids don't stay with an item when the list
        // changes.
        return position;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_news, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder's views are fetched again on each bind, so a recycled row's holder always
        // points into its own view.
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_news_itemtitle);
        holder.sourceView = (TextView) convertView.findViewById(R.id.tv_topic_news_itemcome);
        holder.titleView.setText(topics.get(position).title);
        holder.sourceView.setText(topics.get(position).source);
        return convertView;
    }

    final class ViewHolder {
        TextView titleView;
        TextView sourceView;
    }
}
