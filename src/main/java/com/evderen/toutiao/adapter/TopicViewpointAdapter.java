/*
 * Binds a topic's professional viewpoints to rows that show the title, the author as source, and
 * the content as summary. viewpoints must not be null, because getCount reads its size directly.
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

public final class TopicViewpointAdapter extends BaseAdapter {
	final class ViewpointHolder {
		TextView newsView;
		TextView sourceView;
		TextView ideaView;
	}
	
	Context context;
	List<TopicResult.ProfessionalViewpointsListBean> viewpoints;
	
	public TopicViewpointAdapter(Context context, List<TopicResult.ProfessionalViewpointsListBean> viewpoints) {
		this.context = context;
		this.viewpoints = viewpoints;
	}
	
	@Override
	public int getCount() {
		return viewpoints.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewpointHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_pre, null);
			holder = new ViewpointHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewpointHolder) convertView.getTag();
		}
		// These lookups sit after the if, so they run again on every bind, whether the row is new
		// or recycled.
		holder.newsView = (TextView) convertView.findViewById(R.id.tv_topic_two_news);// 标题
		holder.sourceView = (TextView) convertView.findViewById(R.id.tv_topic_two_news_comfrom);// 来源
		holder.ideaView = (TextView) convertView.findViewById(R.id.tv_topic_two_idea);// 简介
		
		// Each field is read straight from the bean at this position; a null text shows as an
		// empty line.
		holder.newsView.setText(viewpoints.get(position).title);
		holder.sourceView.setText(viewpoints.get(position).author);
		holder.ideaView.setText(viewpoints.get(position).content);
		return convertView;
	}
	
}
