/*
 * Renders a topic's body as a list of blocks, each a TopicResult.Content shown as text, a single
 * image, or a picture set with a tip label. Image blocks span the screen width, and their height
 * is scaled by the source aspect ratio. A tap on a single image opens ForLargeImageActivity
 * through TopicImageClickListener, and a tap on a picture set opens the album viewer through
 * TopicAlbumClickListener. Both listeners are shared by all rows and find the row from the image
 * view's tag.
 */
package com.evderen.toutiao.adapter;

import android.annotation.SuppressLint;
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
import com.evderen.toutiao.bean.ImageAlbumBean;
import com.evderen.toutiao.bean.TopicResult;

import java.util.ArrayList;
import java.util.List;

public final class TopicDetailAdapter extends BaseAdapter {
	final class TopicDetailHolder {
		ImageView imageView;
		TextView textView;
		TextView albumTipView;
		RelativeLayout imageLayout;
	}
	
	Context context;
	/**
	 * Every entry must be a TopicResult.Content, because getView and both click listeners cast to
	 * it.
	 */
	List<Object> items;// 内容
	/**
	 * URLs of the topic's single images, handed whole to the large-image viewer together with the
	 * tapped block's picIndex.
	 */
	ArrayList<String> imageUrls;
	
	private LayoutInflater inflater;
	private int screenWidth;
	private int itemTopMargin;
	private View.OnClickListener imageClickListener;
	private View.OnClickListener albumClickListener;
	
	public TopicDetailAdapter(Context context, List<Object> objList,ArrayList<String> imageUrls) {
		this.context = context;
		items = objList;
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = CommonUtils.getScreenWidth(context);
        // 17dp converted to pixels, used as the top margin above each image block.
        itemTopMargin = CommonUtils.dip2px(context, 17);
        imageClickListener = new TopicImageClickListener(this);
		albumClickListener = new TopicAlbumClickListener(this);
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicDetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic_detail_list, null);
			holder = new TopicDetailHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_info_pic);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_info_txt);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
			holder.albumTipView = (TextView) convertView.findViewById(R.id.tv_ablum_tip);
			convertView.setTag(holder);
		} else {
			holder = (TopicDetailHolder) convertView.getTag();
		}
		TopicResult.Content content = (TopicResult.Content) items.get(position);
		// type 1 is text, 2 is a single image and 3 is a picture set.
		switch (content.type) {
		case 1:// 文字
			holder.textView.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.textView.setText(content.text);
			break;
		case 2:// 图片
			holder.textView.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.albumTipView.setVisibility(View.GONE);
			int width = content.width;
			int height = content.height;
			// The height keeps the source aspect ratio at full screen width; for example, a 1080
			// px screen and an 800x600 image give 1080 * 600 / 800 = 810 px. Float math keeps the
			// fraction until the final truncation.
			int scaleHeight = (int) (screenWidth * (float)height / width);
			// The image layout sits in a LinearLayout parent, so it takes LinearLayout params,
			// while the image inside it takes RelativeLayout params.
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(screenWidth,scaleHeight);
			margin.topMargin = itemTopMargin;
			holder.imageLayout.setLayoutParams(margin);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					screenWidth,
					scaleHeight);
			holder.imageView.setLayoutParams(layoutParams);
			ImageLoader2.init(context);
			ImageLoader2.displayImage(content.text, holder.imageView);
	
			if (imageClickListener != null) {
				// The position tag lets the shared listener find this block's picIndex.
				holder.imageView.setTag(position);
				holder.imageView.setOnClickListener(imageClickListener);
			}
			break;
		case 3:// 组图
			holder.textView.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.albumTipView.setVisibility(View.VISIBLE);
			
			// The set is sized and previewed by its first image, so list must hold at least one
			// entry.
			ImageAlbumBean imageAblum = content.list.get(0);
			width = imageAblum.width;
			height = imageAblum.height;

			scaleHeight = (int) (screenWidth * (float)height / width);
			LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(screenWidth,scaleHeight);
			margin2.topMargin = itemTopMargin;
			holder.imageLayout.setLayoutParams(margin2);
			
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					screenWidth,
					scaleHeight);
			holder.imageView.setLayoutParams(layoutParams2);
			ImageLoader2.init(context);
			ImageLoader2.displayImage(imageAblum.picurl, holder.imageView);
	
			if (albumClickListener != null) {
				holder.imageView.setTag(position);
				holder.imageView.setOnClickListener(albumClickListener);
			}
			break;
			default:break;
		}
		return convertView;
	}
}
