/*
 * Shows an image album in a pager. onCreate reads the album from the intent and builds the URL
 * list for ImagePagerAdapter. The page listener then refreshes the index and caption text as pages
 * change.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ImageAlbumBean;
import com.evderen.toutiao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集浏览：左右滑动看图集里的图片，底部显示“第几张/共几张”、图集名和这张图的说明
 */
public class ForLargImageOtherActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Never null after onCreate, because a missing extra becomes an empty list.
     */
    List<ImageAlbumBean> album;
    TextView indexView;
    TextView descView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_for_large_image);
        album = (List<ImageAlbumBean>) getIntent().getSerializableExtra("imgalbumlist");
        if (album == null) {
            album = new ArrayList<ImageAlbumBean>();
        }
        List<String> urls = new ArrayList<String>();
        for (ImageAlbumBean picture : album) {
            urls.add(picture.picurl);
        }
        indexView = (TextView) findViewById(R.id.tv_image_index);
        descView = (TextView) findViewById(R.id.tv_image_desc);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new ImagePagerAdapter(this, urls));
        pager.addOnPageChangeListener(this);
        // The pager sends no selection event for its starting page, so the first caption is filled
        // in by hand.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // An empty album has no picture to show, and get(0) would throw.
        if (album.isEmpty()) {
            return;
        }
        ImageAlbumBean picture = album.get(position);
        indexView.setText((position + 1) + "/" + album.size());
        String name = picture.albumName != null ? picture.albumName : "";
        String desc = picture.desc != null ? picture.desc : "";
        // Name and description are joined by a line break only when both are present. Name A with
        // description B shows A, a line break, then B; A alone shows just A.
        descView.setText(name.length() > 0 && desc.length() > 0 ? name + "\n" + desc : name + desc);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
