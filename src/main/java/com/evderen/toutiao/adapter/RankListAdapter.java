/*
 * Binds ranking rows from items, which hold RanksListItemBean objects under a List<Object> type.
 * Each bind casts the item, works out the displayed rank, gives the top three a highlighted
 * background and sets the title, source and formatted time. Tapping a row starts
 * ArticleDetailActivity with the article's newsid and a slide-in animation, both through the
 * stored activity.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.RanksListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;

import java.util.List;

/**
 * 排行榜列表：名次、标题、来源与时间，前三名的名次标红；点一行打开文章
 */
public class RankListAdapter extends BaseAdapter {

	final Activity activity;
	/**
	 * Every element must be a RanksListItemBean, or the cast in getView throws a
	 * ClassCastException. If the list is null, there are no rows.
	 */
	public List<Object> items;
	/** 排行榜类型（今日 / 本周 / 本月） */
	final int channelId;

	static final class Holder {
		TextView rankView;
		TextView titleView;
		TextView sourceView;
		TextView timeView;
	}

	public RankListAdapter(Activity activity, List<Object> items, int channelId) {
		this.activity = activity;
		this.items = items;
		this.channelId = channelId;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_rank_list, parent, false);
			holder = new Holder();
			holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank_num);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_rank_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_rank_source);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_rank_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener captures the bean of this bind.
		final RanksListItemBean bean = (RanksListItemBean) items.get(position);
		// 没有名次时按顺序编号
		int rank = bean.getRank() > 0 ? bean.getRank() : position + 1;
		holder.rankView.setText(String.valueOf(rank));
		// For example, ranks 1 to 3 get rank_bg_fc0 and rank 4 or higher gets rank_bg_normal. The
		// background is set on every bind because rows are recycled.
		holder.rankView.setBackgroundResource(rank <= 3 ? R.drawable.rank_bg_fc0 : R.drawable.rank_bg_normal);
		holder.titleView.setText(bean.getTitle());
		holder.sourceView.setText(bean.getSourcename());
		holder.timeView.setText(CommonUtils.formatTime(String.valueOf(bean.getTime())));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ArticleDetailActivity.class);
				intent.putExtra("newsid", bean.getNewsid());
				activity.startActivity(intent);
				// Called right after startActivity so the transition applies to that launch.
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
			}
		});
		return convertView;
	}
}
