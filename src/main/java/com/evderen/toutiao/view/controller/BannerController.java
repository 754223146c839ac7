/*
 * A holder passed to the banner helpers, carrying the context, banner view, dot container, title
 * TextView, item list and click listener as final references. It has no logic.
 * BannerViewPagerPoint reads the dot container, items and title from it. items is the caller's own
 * list, so later changes to it are visible here.
 */
package com.evderen.toutiao.view.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.bean.BaseScrollBean;
import com.evderen.toutiao.view.ScrollBannerView;

import java.util.ArrayList;

/**
 * 轮播图一组控件和数据：轮播、指示点容器、标题、条目和点击回调
 */
public class BannerController<T extends BaseScrollBean> {

    public final Context context;
    public final ScrollBannerView<T> bannerView;
    public final LinearLayout dotContainer;
    public final TextView titleView;
    public final ArrayList<T> items;
    public final ScrollBannerView.OnBannerItemClickListener itemClickListener;

    public BannerController(Context context, ScrollBannerView<T> bannerView, LinearLayout dotContainer,
                            TextView titleView, ArrayList<T> items,
                            ScrollBannerView.OnBannerItemClickListener itemClickListener) {
        this.context = context;
        this.bannerView = bannerView;
        this.dotContainer = dotContainer;
        this.titleView = titleView;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }
}
