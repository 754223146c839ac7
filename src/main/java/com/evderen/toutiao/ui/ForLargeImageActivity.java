/*
 * Shows a list of image URLs in a pager, starting at the requested index. Only the "n/total"
 * counter is shown; the description view is hidden.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动看文章或话题里的图片，从第 index 张开始，底部显示“第几张/共几张”
 */
public class ForLargeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ArrayList<String> images;
    TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_for_large_image);
        images = getIntent().getStringArrayListExtra("infoList");
        // A missing extra becomes an empty list so the later size checks work.
        if (images == null) {
            images = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra("index", 0);
        // A start index out of range falls back to the first image: index 7 with 5 images opens
        // image 1.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        indexView = (TextView) findViewById(R.id.tv_image_index);
        findViewById(R.id.tv_image_desc).setVisibility(View.GONE);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new ImagePagerAdapter(this, images));
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(index);
        // Sets the counter directly, because moving to item 0 is no page change and so sends no
        // selection event.
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 of 5 images shows 3/5; an empty list shows blank text.
        indexView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
