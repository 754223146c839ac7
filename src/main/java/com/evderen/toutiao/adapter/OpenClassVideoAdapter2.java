/*
 * Binds a list of open-class video results to rows that show a cover image, title, episode and
 * click count. getView inflates a row once, keeps its views in a holder stored as the view tag,
 * and refills them on each call. Item clicks go through OpenClassVideoClickListener to the public
 * itemClickListener.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.SearchOpenClassResult;

import java.util.ArrayList;

public final class OpenClassVideoAdapter2 extends BaseAdapter{
	final class OpenClassVideoHolder{
		LinearLayout itemLayout;
		ImageView coverView;
		TextView titleView;
		TextView episodeView;
		TextView clickNumsView;
	}

	Context context;
	/**
	 * Read directly by getCount and getView, so it must not be null; changes to it appear only
	 * after notifyDataSetChanged.
	 */
	public ArrayList<SearchOpenClassResult.VideoListBean> videos;
	
	/**
	 * Optional; while it is null, row clicks are ignored.
	 */
	public NetResponseListener itemClickListener;
	
	public OpenClassVideoAdapter2(Context context, ArrayList<SearchOpenClassResult.VideoListBean> videos) {
		super();
		this.context = context;
		this.videos = videos;
	}
	
	
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpenClassVideoHolder holder;
		// A recycled convertView already carries its holder as its tag, so the view lookups run
		// only for newly inflated rows.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_openclass_video_list, null);
			holder = new OpenClassVideoHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_main);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_video);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.episodeView = (TextView) convertView.findViewById(R.id.tv_episode);
			holder.clickNumsView = (TextView) convertView.findViewById(R.id.tv_click_nums);
			convertView.setTag(holder);
		} else {
			holder = (OpenClassVideoHolder) convertView.getTag();
		}
		
		SearchOpenClassResult.VideoListBean bean = videos.get(position);
		
		holder.titleView.setText(bean.title);
		holder.episodeView.setText(bean.episode);//集数
		
		try{
			holder.clickNumsView.setText(String.valueOf(bean.click_num));//热度
		}catch(Exception exception){
			exception.printStackTrace();
		}
		
		ImageLoader2.init(context);
		ImageLoader2.displayImage(bean.img, holder.coverView);
		
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.itemLayout.setOnClickListener(new OpenClassVideoClickListener(this, position));
		
		return convertView;
	}

}
