/*
 * Feeds a pager with one full-size ImageView per URL, loaded by ImageLoader2. Tapping any image
 * finishes the hosting activity, which closes the viewer.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evderen.common.util.ImageLoader2;

import java.util.List;

/**
 * 大图浏览的每一页：一张按比例铺满的图片，点图片关闭浏览
 */
final class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    final android.app.Activity activity;
    final List<String> urls;

    ImagePagerAdapter(android.app.Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
        // The loader is initialised before any page is built, because instantiateItem loads its
        // images through it.
        ImageLoader2.init(activity);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        ImageLoader2.displayImage(urls.get(position), imageView);
        // The view is added to the container here, and destroyItem removes that same view when the
        // pager drops the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
