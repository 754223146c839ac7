/*
 * Backs a ListView of open-class videos grouped by type. Each row shows a cover, title, episode
 * and click count, and a section header labelled latest update, hottest course or editor
 * recommendation appears above the first row of each run of the same type. Header taps open the
 * full list for that type through OpenClassClickListener. Taps on the video info area go to the
 * public listener with the row position, through VideoItemPositionClickListener.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.VideoListBean;
import com.evderen.toutiao.listener.NetResponseListener;

import java.util.List;

public final class OpenClassVideoAdapter extends BaseAdapter{
	Context context;
	Activity activity;
	/**
	 * Rows follow this list's order, and headers are placed by comparing each item's type with the
	 * previous one, so items of one type must be adjacent to get one header per type.
	 */
	public List<VideoListBean> videos;
	public NetResponseListener listener;
	public OpenClassVideoAdapter(Context context, List<VideoListBean> videos) {
		this.context =context;
		this.videos =videos;
		// The context is cast to Activity, so the adapter must be built with an Activity or this
		// throws ClassCastException.
		this.activity=(Activity)this.context;

	}
	@Override
	public int getCount() {
		return this.videos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Rows are recycled: a new view is inflated, and its child views cached in a ViewHolder
		// tag, only when convertView is null.
		if (convertView==null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.item_open_class, null);
			holder = new ViewHolder();
			holder.typeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_type);
			holder.typeText=(TextView)convertView.findViewById(R.id.tv_type);
			holder.videoInfoLayout=(LinearLayout)convertView.findViewById(R.id.ll_videoInfo);
			holder.titleText=(TextView)convertView.findViewById(R.id.tv_title);
			holder.episodeText=(TextView)convertView.findViewById(R.id.tv_episode);
			holder.clickNumText=(TextView)convertView.findViewById(R.id.tv_click_num);
			holder.coverImage=(ImageView)convertView.findViewById(R.id.img_video);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final VideoListBean temp=this.videos.get(position);
		// Header visibility is set on each bind because a recycled row may still show the header
		// from its last use.
		if (position==0) {
			holder.typeLayout.setVisibility(View.VISIBLE);
			if (temp.type==1) {
				holder.typeText.setText(context.getString(R.string.latest_update));
			}else if (temp.type==2) {
				holder.typeText.setText(context.getString(R.string.hottest_course));
			}else if (temp.type==3) {
				holder.typeText.setText(context.getString(R.string.editor_recommendation));
			}
			holder.typeText.setBackgroundResource(R.drawable.rank_bg_fc0);
		}else{
			if (temp.type==this.videos.get(position-1).type) {
				holder.typeLayout.setVisibility(View.GONE);
			}else{
				holder.typeLayout.setVisibility(View.VISIBLE);
				if (temp.type==1) {
					holder.typeText.setText(context.getString(R.string.latest_update));
				}else if (temp.type==2) {
					holder.typeText.setText(context.getString(R.string.hottest_course));
				}else if (temp.type==3) {
					holder.typeText.setText(context.getString(R.string.editor_recommendation));
				}
				holder.typeText.setBackgroundResource(R.drawable.rank_bg_fc0);
			}
		}
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	param.width = CommonUtils.getScreenWidth(context)-CommonUtils.dip2px(context, 30);
    	// The cover fills the screen width minus 30dp and keeps a 979:358 shape. For a 1080px
    	// screen at 3x density, width is 1080-90=990 and height is 990*358/979=362 by integer
    	// division.
    	param.height=param.width*358/979;
		holder.coverImage.setLayoutParams(param);
		holder.titleText.setText(temp.title);
		holder.episodeText.setText(temp.episode);
		holder.clickNumText.setText(temp.click_num);
		ImageLoader2.init(context);
		ImageLoader2.displayImage(temp.img, holder.coverImage);

		holder.typeLayout.setOnClickListener(new OpenClassClickListener(this, temp));
		holder.videoInfoLayout.setOnClickListener(new VideoItemPositionClickListener(this, position));
		return convertView;
	}
	final class ViewHolder{
		RelativeLayout typeLayout;
		TextView typeText;
		LinearLayout videoInfoLayout;
		TextView titleText;
		TextView episodeText;
		TextView clickNumText;
		ImageView coverImage;
	}

}
