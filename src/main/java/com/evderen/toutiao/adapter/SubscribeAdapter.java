/*
 * Backs a list of subscribed media in which each row can be swiped to reveal a cancel action.
 * getView binds the name, subscriber count and avatar, attaches per-row click listeners to the top
 * area and the cancel area, and registers the row with swipeManager; the swipe-management methods
 * delegate to that manager. Callers receive subscribe and cancel events through the two public
 * listener fields and swap the data with setArtList.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.SubscribeManagerResult;
import com.evderen.toutiao.view.CircleImageView;
import com.evderen.toutiao.view.MyTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public final class SubscribeAdapter extends BaseAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface,
		com.daimajia.swipe.interfaces.SwipeItemMangerInterface {
	final class SubscribeHolder {
		public SwipeLayout swipeLayout;
		public RelativeLayout itemView;
		public RelativeLayout bottomLayout;
		public RelativeLayout topLayout;
		public RelativeLayout cancelLayout;
		
		public CircleImageView picView;
		public MyTextView nameView;
		public MyTextView subscribeNumView;
	}
	
	public interface SubscribeClickListener {
		/**
		 * Receives the artid of the tapped row's item.
		 */
		public void onSubscribe(int artId);
	}
	
	public interface CancelClickListener {
		/**
		 * position is the row position as text, taken from the view tag; artId is the artid of
		 * that row's item.
		 */
		public void onCancel(String position, int artId);
	}
	
	private Context context;
	/**
	 * Package-visible so the click listeners can look up the artid of the tapped row; it may be
	 * null, which getCount treats as empty.
	 */
	List<SubscribeManagerResult.ArtListBean> artList;
    /**
     * Tracks which rows are open; it is built with this adapter as its owner.
     */
    public com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl swipeManager = new com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl(this);
	
	public SubscribeClickListener subscribeListener;
	public CancelClickListener cancelListener;
	
	public SubscribeAdapter(Context context, List<SubscribeManagerResult.ArtListBean> artList) {
		super();
		this.context = context;
		this.artList = artList;
	}

	@Override
	public int getCount() {
		return artList != null ? artList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the reference is replaced, so later edits to the caller's list also need
	 * notifyDataSetChanged before they show.
	 */
	public void setArtList(List<SubscribeManagerResult.ArtListBean> newArtList) {
		artList = newArtList;
		notifyDataSetChanged();
	}

	// 滑动条目的开关交给 swipeManager（它要求适配器同时是 SwipeItemMangerInterface）
	@Override public void openItem(int position) { swipeManager.openItem(position); }
	@Override public void closeItem(int position) { swipeManager.closeItem(position); }
	@Override public void closeAllExcept(SwipeLayout layout) { swipeManager.closeAllExcept(layout); }
	@Override public void closeAllItems() { swipeManager.closeAllItems(); }
	@Override public List<Integer> getOpenItems() { return swipeManager.getOpenItems(); }
	@Override public List<SwipeLayout> getOpenLayouts() { return swipeManager.getOpenLayouts(); }
	@Override public void removeShownLayouts(SwipeLayout layout) { swipeManager.removeShownLayouts(layout); }
	@Override public boolean isOpen(int position) { return swipeManager.isOpen(position); }
	@Override public com.daimajia.swipe.util.Attributes.Mode getMode() { return swipeManager.getMode(); }
	@Override public void setMode(com.daimajia.swipe.util.Attributes.Mode mode) { swipeManager.setMode(mode); }

	// The id swipeManager looks up the swipe layout by.
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_list, null);
			holder = new SubscribeHolder();
			holder.itemView = (RelativeLayout) convertView.findViewById(R.id.itemView);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_top);
			holder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cancel_bottom);
			
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
			holder.picView = (CircleImageView) convertView.findViewById(R.id.iv_pic);
			holder.nameView = (MyTextView) convertView.findViewById(R.id.tv_item_name);
			holder.subscribeNumView = (MyTextView) convertView.findViewById(R.id.tv_subscribe_num);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeHolder) convertView.getTag();
		}
		
		// Closing first keeps a recycled row from still showing the swipe state of the item it
		// displayed before.
		holder.swipeLayout.close();
		holder.nameView.setText(artList.get(position).media_name);
		// Shows the count followed by the suffix for "people subscribed"; for example, an
		// orderedNumbers of 120 is shown as 120人订阅.
		holder.subscribeNumView.setText(artList.get(position).orderedNumbers + "人订阅");
		// Both position tags are read back as text by the click listeners, and the cancel listener
		// passes its tag on to onCancel.
		holder.topLayout.setTag(position);
		holder.topLayout.setOnClickListener(new SubscribeButtonClickListener(this, position));
		holder.cancelLayout.setTag(position);
		holder.cancelLayout.setOnClickListener(new CancelButtonClickListener(this, position));
		// The avatar request shows ic_no_head_mini until the image loads, scales and crops it to
		// fill the circle view, and keeps the source data in Glide's disk cache; a
		// BitmapImageViewTarget sets the result as a bitmap.
		ImageLoader2.load(Glide.with(context), artList.get(position).headpic)
				.placeholder(R.drawable.ic_no_head_mini)
				.centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.picView));
		// A new row is registered with swipeManager; a recycled row gets its new position.
		if (holder.swipeLayout.getTag(R.id.swipe) == null) swipeManager.initialize(holder.itemView, position);
		else swipeManager.updateConvertView(holder.itemView, position);
		return convertView;
	}
}
