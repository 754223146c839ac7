/*
 * Binds a user's topic history to rows that show the title, publish time and a combined count,
 * with two tap areas per row. Each bind attaches new TopicCommentClickListener and
 * TopicRelateClickListener instances, which carry the row position to the public commentListener
 * and topicListener fields.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.TopicHistoryResult;
import com.evderen.toutiao.listener.NetResponseListener;

import java.util.List;

public final class TopicHistoryAdapter extends BaseAdapter {
	final class TopicHistoryHolder {
		LinearLayout commentLayout;
		TextView titleView;
		TextView timeView;
		TextView topicView;
		RelativeLayout relateLayout;
	}
	
	public interface TopicClickListener {
		void onTopicClick(int position);
	}
	
	Context context;
	/**
	 * Receives the view and position when a row's comment area is tapped; it may be null.
	 */
	public NetResponseListener commentListener;
	/**
	 * Receives the position when a row's related-topic area is tapped; it may be null.
	 */
	public TopicClickListener topicListener;
	
	public List<TopicHistoryResult.TopicListBean> topics;
	
	public TopicHistoryAdapter(Context context, List<TopicHistoryResult.TopicListBean> topics) {
		this.context = context;
		this.topics = topics;
	}
	
	@Override
	public int getCount() {
		// topics must not be null, and changes to it appear only after notifyDataSetChanged.
		return topics.size();
	}
	
	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicHistoryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_history_list, null);
			holder = new TopicHistoryHolder();
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_commentNum);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_comment_info);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic_history_item);
			holder.relateLayout = (RelativeLayout) convertView.findViewById(R.id.item_relate_topic);//相关话题 layout
			convertView.setTag(holder);
		} else {
			holder = (TopicHistoryHolder) convertView.getTag();
		}
		
		TopicHistoryResult.TopicListBean bean = topics.get(position);
		
		holder.titleView.setText(bean.title);
		holder.timeView.setText(bean.pubtime);
		try{
			// The count is passed as text; if it were a number handed straight to setText, it
			// would be read as a string resource id.
			holder.topicView.setText(String.valueOf(bean.viewpointNumAndCommentNum));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// New listeners on each bind keep the position correct when a row is recycled for another
		// item.
		holder.commentLayout.setOnClickListener(new TopicCommentClickListener(this, position));
		holder.relateLayout.setOnClickListener(new TopicRelateClickListener(this, position));
		
		return convertView;
	}
	
}
