/*
 * ListView adapter for recommended media accounts on a discovery screen. Each row shows an avatar,
 * name and subscriber count. A row click opens ArtNoDetailsActivity through
 * DiscoveryArtClickListener. When artIsOrdered is 0, a tap on the button goes through
 * DiscoveryFollowClickListener to the public followListener with the position and artid. Both
 * listeners read arts at click time, so after setArts they act on the new list.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.view.MyTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

/**
 * A list data adapter.
 */

public final class DiscoveryArtAdapter extends BaseAdapter {
  Context context;
  /**
   * Cast from the constructor's context, so that context must be an Activity;
   * DiscoveryArtClickListener starts activities through this field.
   */
  Activity activity;
  List<FindResult.RecommendArtListBean> arts;

  public DiscoveryArtAdapter(Context context, List<FindResult.RecommendArtListBean> arts) {
    this.context = context;
    this.activity = (Activity) context;
    this.arts = arts;
  }

  /**
   * Swaps the list reference and asks the ListView to rebind all rows.
   */
  public final void setArts(List<FindResult.RecommendArtListBean> arts) {
    this.arts = arts;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return arts.size();
  }

  @Override
  public final Object getItem(int position) {
    return arts.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.item_discovery_art, null);
      holder = new ViewHolder();
      view.setTag(holder);
      holder.rootView = (RelativeLayout) view.findViewById(R.id.rl_root_view);
      holder.avatarView = (CircularImageView) view.findViewById(R.id.iv_avatar);
      holder.nameView = (MyTextView) view.findViewById(R.id.tv_art_name);
      holder.followersView = (MyTextView) view.findViewById(R.id.tv_concern_num);
      holder.followButton = (MyTextView) view.findViewById(R.id.tv_add);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // Any non-zero artIsOrdered gets the "查看" (view) label and a non-clickable button. Zero gets
    // "订阅" (subscribe) in gray_64 and a follow listener.
    if (arts.get(position).artIsOrdered != 0) {
      holder.followButton.setText("查看");
      holder.followButton.setClickable(false);
    } else {
      holder.followButton.setText("订阅");
      holder.followButton.setTextColor(ContextCompat.getColor(context, R.color.gray_64));
      holder.followButton.setOnClickListener(new DiscoveryFollowClickListener(this, position));
    }

    // Loaded through a plain BitmapImageViewTarget into the circular view, with a placeholder
    // while the load runs.
    ImageLoader2.load(Glide.with(context), arts.get(position).headpic)
        .placeholder(R.drawable.ic_no_head_bg)
        .centerCrop()
        .into(new BitmapImageViewTarget(holder.avatarView));

    // A null media_name is shown as empty text so a recycled row doesn't keep the previous name.
    if (arts.get(position).media_name != null) {
      holder.nameView.setText(arts.get(position).media_name);
    } else {
      holder.nameView.setText("");
    }

    // For example, orderedNumbers 12 shows "12人订阅".
    holder.followersView.setText(arts.get(position).orderedNumbers + "人订阅");

    holder.rootView.setOnClickListener(new DiscoveryArtClickListener(this, position));

    return view;
  }

  /**
   * Receives subscribe taps; while null, the button's listener does nothing.
   */
  public OnFollowClickListener followListener;

  public interface OnFollowClickListener {
    void onFollowClick(int position, int artId);
  }

  final class ViewHolder {
    public RelativeLayout rootView;
    public CircularImageView avatarView;
    public MyTextView nameView;
    public MyTextView followersView;
    public TextView followButton;
  }
}
