/*
 * ViewPager that shows banner images from a bean list and advances on its own through
 * autoScrollTask. setData builds one ImageView per page, doubling the pages for two or three
 * items, loads each image with Glide, and starts the pager on a high page index. Page positions
 * are reduced modulo the real item count before they reach the indicator listeners. The
 * auto-scroll task is removed on detach and posted again on attach when data exists.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.util.ImageTargetFactory;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ImagePagerAdapter;
import com.evderen.toutiao.bean.BaseScrollBean;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 顶部banner页
 */
public class ScrollBannerView<T extends BaseScrollBean> extends ViewPager {
    Context context;
    private String referer;
    /**
     * itemCount is the number of beans and pageCount the number of pages built; they are equal
     * except for 2–3 items, where pages are doubled.
     */
    int itemCount,pageCount;
    //指定多少毫秒切换一张
    int autoScrollDelay;
    public OnBannerPageChangeListener changePointListener;
    public PointChangeListener pointChangeListener;
    OnBannerItemClickListener itemClickListener;
    //数据信息
    ArrayList<T> beanList;
    /**
     * Page i shows item i % itemCount, so the second half of a doubled set repeats the first.
     */
    ImageView[] imageViews;
    /**
     * The last selected pager position, raw and not reduced to an item index.
     */
    AtomicInteger currentPosition;
    public ImageViewParamsListener imageViewParamsListener;

    //自动切换线程
    Runnable autoScrollTask = new BannerAutoScrollTask(this);
    /**
     * 构造
     *
     * @param context 上下文
     */
    public ScrollBannerView(Context context) {
        super(context);
        this.context =context;
    }

    public ScrollBannerView(Context context, AttributeSet set) {
        super(context, set);
        this.context =context;
    }

    /**
     * 创建BannerView对象
     *
     * @param position
     * @return
     */
    private ImageView createImageView(final int position,int defaultResId) {
        ImageView imageView = new ImageView(context);
        String picUrl = beanList.get(position).getScrollBannerPicUrl();
        DrawableTypeRequest builder = null;
        if (!TextUtils.isEmpty(referer)) {
            GlideUrl glideUrl = new GlideUrl(picUrl, new LazyHeaders.Builder()
                    .addHeader("Referer", referer)
                    .build());
            builder = Glide.with(context).load(glideUrl);
        } else {
            builder = Glide.with(context).load(picUrl);
        }
        builder.asBitmap().centerCrop()
                .placeholder(defaultResId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ImageTargetFactory(imageView,
                ImageView.ScaleType.CENTER_INSIDE));
        imageView.setOnClickListener(new BannerClickListener(this,position));
        return imageView;
    }

    /**
     * 设置页面数据信息
     *
     * @param list     数据数组
     */

    public final void setData(ArrayList<T> list, int time,int defaultResId, String referer) {
        // Null or empty input returns at once, leaving the previous pages and auto-scroll
        // untouched.
        if (list == null || list.size() == 0)
            return;

        // The referer argument is stored and sent as a header when images load. The delay is
        // 5000 ms whatever time is passed.
        this.referer = referer;
        this.beanList = list;
        this.autoScrollDelay = 5000;
        if (list == null || list.size() == 0) {
            removeCallbacks(this.autoScrollTask);
            return;
        } else {
            this.itemCount = this.beanList.size();
            pageCount = itemCount;
            // Example: 3 items give 6 pages, with pages 3–5 reusing items 0–2. One item stays a
            // single page, and 4 or more are not copied.
            if (pageCount>1&&pageCount<4){//3个以下，需要复制一份
                 pageCount = pageCount * 2;
            }
            ImageView[] views = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                if(i>=itemCount){
                    views[i] = createImageView(i%itemCount,R.drawable.no_picture);
                }else {
                    views[i] = createImageView(i,R.drawable.no_picture);
                }
            }
            imageViews = views;
            // Example: 6 pages start at 599, and 599 % 3 = 2 points at the last real item. With 5
            // items, 499 % 5 = 4 does the same.
            this.currentPosition = new AtomicInteger(100 * imageViews.length - 1);

            setOnPageChangeListener(new BannerPageChangeHandler());
            // Removed first so only one auto-scroll task is ever pending. A zero delay runs it on
            // the next pass of the message loop.
            if (autoScrollTask != null)
                removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, 0L);

            setAdapter(new ImagePagerAdapter(imageViews));
            setCurrentItem(100 * imageViews.length - 1);
        }
    }

    /**
     * 重写触摸事件，如果不是多个图片不触发
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean bool = true;
        if (imageViews == null || imageViews.length == 0)
            return false;
        if (imageViews.length == 1)
            return bool;

        return super.onTouchEvent(event);
    }

    public void setmImageViewParamers(ImageViewParamsListener listener) {
        this.imageViewParamsListener = listener;
    }

    public void setChangePointListner(OnBannerPageChangeListener bannerListener) {
        this.changePointListener = bannerListener;
    }

    /**
     * 点击事件
     *
     * @param itemClickListener
     */
    public void setOnScrollBannerItemClick(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reports the dot count and current dot at once, but only after setData has built pages. For
     * 2–3 items it divides by two so the copied pages add no dots.
     */
    public void setViewPagerPoint(PointChangeListener pointChanggeListener) {
        this.pointChangeListener = pointChanggeListener;
        if (pointChangeListener != null && imageViews != null)
            if (itemCount>1&&itemCount<4){
                pointChangeListener.onPointChanged(imageViews.length/2, currentPosition.get() % (imageViews.length/2));
            }else {
                pointChangeListener.onPointChanged(imageViews.length, currentPosition.get() % imageViews.length);
            }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(this.autoScrollTask);
        // Auto-scroll resumes on attach only when data has been set.
        if (this.beanList != null && this.beanList.size() > 0)
            postDelayed(this.autoScrollTask, 0L);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.autoScrollTask);
    }


    final class BannerPageChangeHandler implements OnPageChangeListener {
        /**
         * 滑动状态改变
         */
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        /**
         * 正在滑动
         */
        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 页面选中，通知指示点
         */
        @Override
        public final void onPageSelected(int position) {
            // The raw position is kept in the field. The local of the same name holds the item
            // index sent to changePointListener, for example page 599 of 6 doubled pages gives 599
            // % 3 = 2.
            currentPosition.getAndSet(position);
            int currentPosition;
            if (itemCount>1&&itemCount<4) {
                currentPosition = position % (imageViews.length / 2);
            } else {
                currentPosition = position % imageViews.length;
            }

            if (changePointListener != null) {
                changePointListener.onPageChanged(currentPosition);
            }
        }
    }


    /**
     * 点击事件监听类
     */
    public interface OnBannerItemClickListener {
        /**
         * Receives the clicked view, the item index and its bean.
         */
        public void onItemClick(View view, int position, BaseScrollBean scrollBean);
    }

    public interface ImageViewParamsListener {
    }

    public interface OnBannerPageChangeListener {
        public void onPageChanged(int position);
    }

    /**
     * 轮转点接口
     */
    public interface PointChangeListener {
        /**
         * size is the number of real items, and the second argument is the current item index.
         */
        public void onPointChanged(int size, int posotion);
    }
}
