/*
 * ViewPager adapter that builds one card per recommendation for the discovery top carousel.
 * instantiateItem inflates each card fresh from one of two layouts, chosen by the item's type. It
 * loads the card's images through Glide, attaches click listeners and scales the card to 0.55
 * around a pivot taken from the width and height given to the constructor. destroyItem removes the
 * card, and getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds the
 * cards. Follow taps reach the public followListener, and a tap on the latest-article line opens
 * ArticleDetailActivity.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.view.MyTextView;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.List;

public final class DiscoveryTopPagerAdapter extends PagerAdapter {
  Context context;
  /**
   * Public so the host can replace it; when null, getCount reports 0.
   */
  public List<FindResult.RecommendListBean> recommends;

  /**
   * Pager dimensions in pixels, used only to place each card's scaling pivot.
   */
  private int width;
  private int height;

  public DiscoveryTopPagerAdapter(Context context, List<FindResult.RecommendListBean> recommends, int width, int height) {
    this.context = context;
    this.recommends = recommends;
    this.width = width;
    this.height = height;
  }

  @Override
  public final int getCount() {
    return recommends != null ? recommends.size() : 0;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the card view itself as the page key, so an identity comparison is
    // enough.
    return (view == object);
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final int getItemPosition(Object object) {
    // Makes the pager drop and recreate its pages after notifyDataSetChanged instead of keeping
    // cards built from old data.
    return POSITION_NONE;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    int num = getCount();
    // Wraps any position, even a negative one, into 0..num-1. With num 5, position 7 gives (2+5)%5
    // = 2 and position -1 gives (-1+5)%5 = 4. The list must be non-empty here, because num 0 makes
    // the modulo throw ArithmeticException.
    position = (position % num + num) % num;
    View rootView;
    final FindResult.RecommendListBean recommend = recommends.get(position);
    // Type 2 gets item_discovery_top, with an avatar, a blurred backdrop and a follow button. Any
    // other type gets item_discovery_top2, with a head picture and a thumbnail.
    if (recommend.type == 2) {
      rootView = LayoutInflater.from(context).inflate(R.layout.item_discovery_top, container, false);
      ImageView avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
      LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.item_discover_top);
      PorterShapeImageView backgroundView = (PorterShapeImageView) rootView.findViewById(R.id.iv_avatar_bg);
      MyTextView namePlatform = (MyTextView) rootView.findViewById(R.id.tv_platform_name);
      MyTextView subheadView = (MyTextView) rootView.findViewById(R.id.tv_platform_subhead);
      MyTextView followView = (MyTextView) rootView.findViewById(R.id.tv_add_subscribe);
      MyTextView titleView = (MyTextView) rootView.findViewById(R.id.tv_platfrom_title);
      ImageLoader2.load(Glide.with(context), recommend.headpic)
          .placeholder(R.drawable.ic_no_head_bg)
          .into(avatarView);
      // The same head picture, resolved through ImageLoader2.getImageUrl, is drawn blurred as the
      // card background through BlurImageTarget.
      ImageLoader2.load(Glide.with(context), ImageLoader2.getImageUrl(recommend.headpic))
          .into(new BlurImageTarget(this, backgroundView));
      // Only when artIsOrdered is 0 does the follow button get a listener; otherwise it reads "查看"
      // and gets none.
      if (recommend.artIsOrdered == 0) {
        followView.setOnClickListener(new TopFollowClickListener(this, position, recommend));
      } else {
        followView.setText("查看");
      }
      namePlatform.setText(recommend.media_name);
      // A non-zero newsCode is sent as the article id. The subhead shows newsTitle under "最新文章"
      // and opens that article on tap. Zero shows media_desc under "机构推荐" instead.
      if (recommend.newsCode != 0) {
        titleView.setText("最新文章");
        subheadView.setText(recommend.newsTitle);
        subheadView.setOnClickListener(new TopArticleClickListener(this, recommend));
      } else {
        titleView.setText("机构推荐");
        subheadView.setText(recommend.media_desc);
      }
      rootLayout.setOnClickListener(new MediaItemClickListener(this, recommend));
    } else {
      rootView = LayoutInflater.from(context).inflate(R.layout.item_discovery_top2, null);
      RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.item_discover_top);
      RoundedImageView backgroundImageView = (RoundedImageView) rootView.findViewById(R.id.iv_background);
      ImageView avataImageView = (ImageView) rootView.findViewById(R.id.iv_avatar);
      MyTextView artNameTextView = (MyTextView) rootView.findViewById(R.id.tv_art_name);
      MyTextView platformTextView = (MyTextView) rootView.findViewById(R.id.tv_platform_name);
      ImageLoader2.load(Glide.with(context), recommend.artHeadpic)
          .placeholder(R.drawable.ic_no_head_bg)
          .centerCrop()
          .into(avataImageView);
      ImageLoader2.load(Glide.with(context), recommend.artThumb)
          .placeholder(R.drawable.no_picture)
          .centerCrop()
          .into(backgroundImageView);
      artNameTextView.setText(recommend.media_name);
      platformTextView.setText(recommend.title);
      rootLayout.setOnClickListener(new ArtItemClickListener(this, recommend));
    }
    // The pivot sits at a quarter of the width and half the height. For example, width 1080 and
    // height 600 give the pivot (270, 300), and the card is drawn at 55% size around it.
    rootView.setPivotX(width / 4.0F);
    rootView.setPivotY(height / 2.0F);
    rootView.setScaleX(0.55F);
    rootView.setScaleY(0.55F);

    container.addView(rootView);

    return rootView;
  }

  /**
   * Called with the wrapped pager position and the artid when a follow button is tapped; while
   * null, the tap is dropped.
   */
  public OnFollowClickListener followListener;

  public interface OnFollowClickListener {
    void onFollowClick(int position, int recommendId);
  }

  public OnItemClickListener itemClickListener;

  public interface OnItemClickListener {
    void onItemClick(int position, int recommendId);
  }
}
