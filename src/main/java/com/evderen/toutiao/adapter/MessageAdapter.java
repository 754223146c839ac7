/*
 * Binds push message history into recycled rows with a view holder. The list is the public
 * dataList, so callers can replace or change it, and must then call notifyDataSetChanged
 * themselves.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.PushMsgListItemBean;

import java.util.List;

/**
 * 推送消息历史：标题、内容、时间，未读的显示红点
 */
public final class MessageAdapter extends BaseAdapter {
	final class MessageHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		View unreadView;
	}

	Context context;
	public List<PushMsgListItemBean> dataList;

	public MessageAdapter(Context context, List<PushMsgListItemBean> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still assume a list is set.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the size attributes on the layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			holder = new MessageHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.unreadView = convertView.findViewById(R.id.iv_message_unread);
			// The holder is kept on the row, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		PushMsgListItemBean bean = dataList.get(position);
		holder.titleView.setText(bean.pushTitle);
		holder.contentView.setText(bean.pushMsg);
		holder.timeView.setText(bean.pushDateTime);
		// Only isRead 0 counts as unread. INVISIBLE rather than GONE keeps the dot's space, so the
		// text does not shift between read and unread rows.
		holder.unreadView.setVisibility(bean.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
