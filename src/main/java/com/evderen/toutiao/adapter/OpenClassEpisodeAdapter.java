/*
 * Lists all episodes of an open class in a popup. The episode whose current field is "1" is greyed
 * out, and a tap on any row goes to onItemClickListener with its position. The episode list is
 * final and must be non-null, because getCount reads its size directly.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.OpenClassVideoDetailResult;

import java.util.List;

/**
 * 公开课全部剧集弹窗的列表：正在播放的一集（current 为 "1"）显示为灰色，点击某集回调 onItemClickListener
 */
public final class OpenClassEpisodeAdapter extends BaseAdapter {
	final Context context;
	final List<OpenClassVideoDetailResult.OpenClassVideoEpisodesBean> episodes;
	public NetResponseListener onItemClickListener;

	public OpenClassEpisodeAdapter(Context context, List<OpenClassVideoDetailResult.OpenClassVideoEpisodesBean> episodes) {
		this.context = context;
		this.episodes = episodes;
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_openclass_episode, parent, false);
		}
		OpenClassVideoDetailResult.OpenClassVideoEpisodesBean bean = episodes.get(position);
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
		titleView.setText(bean.title);
		// For example, current "1" gets gray_96, while anything else, including null, gets
		// gray_46. The colour is set on every bind because rows are recycled.
		titleView.setTextColor(ContextCompat.getColor(context, "1".equals(bean.current) ? R.color.gray_96 : R.color.gray_46));
		// Taps on the episode already playing are reported too; filtering them is up to the
		// listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
