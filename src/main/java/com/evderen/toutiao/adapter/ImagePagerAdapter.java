/*
 * Feeds a fixed array of ImageViews to a ViewPager as an endless loop. With more than one image
 * the count is Integer.MAX_VALUE, and each page position is mapped back into the array by
 * remainder.
 */
package com.evderen.toutiao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImagePagerAdapter extends PagerAdapter {

    // 图片视图缓存列表
    private ImageView[] mImageViews;

    public ImagePagerAdapter(ImageView[] mImageViews) {
        this.mImageViews = mImageViews;
    }

    @Override
    public int getCount() {
        // A single image reports a count of 1, so it cannot be swiped.
        if(mImageViews.length!=1){
            return Integer.MAX_VALUE;
        }else{
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(mImageViews[position % mImageViews.length]);

    }

    /**
     * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // For example, with 3 images position 7 maps to index 1. Adding a view that still has
            // a parent throws; that is caught and printed, and the same view is returned.
            container.addView(mImageViews[position % mImageViews.length], 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImageViews[position % mImageViews.length];
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the pager rebuild its pages after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
