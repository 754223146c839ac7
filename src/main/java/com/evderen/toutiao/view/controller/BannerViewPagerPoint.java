/*
 * Manages the dots under the banner. When the banner reports its page count through
 * onPointChanged, it rebuilds one ImageView per page, marks the current page and registers itself
 * for page changes. onPageChanged then moves the focused drawable and sets the title from the
 * matching item. onPageChanged relies on onPointChanged having run first, since dots is created
 * there.
 */
package com.evderen.toutiao.view.controller;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.toutiao.R;
import com.evderen.toutiao.view.ScrollBannerView;

/**
 * 轮播指示点：轮播报出页数后生成指示点，之后随翻页更新选中点和标题
 */
public class BannerViewPagerPoint implements ScrollBannerView.PointChangeListener,
        ScrollBannerView.OnBannerPageChangeListener {

    private final BannerController<?> controller;
    private ImageView[] dots;

    public BannerViewPagerPoint(BannerController<?> controller) {
        this.controller = controller;
    }

    @Override
    public void onPointChanged(int size, int position) {
        // 点 3dp 见方，左右 2dp、上下 5dp 间距
        float density = controller.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 3dp becomes 5px, 2dp becomes 3px
        // and 5dp becomes 8px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (3 * density + 0.5f),
                (int) (3 * density + 0.5f));
        params.setMargins((int) (2 * density + 0.5f), (int) (5 * density + 0.5f),
                (int) (2 * density + 0.5f), (int) (5 * density + 0.5f));
        // Old dots are cleared, so repeated page-count reports do not pile up.
        controller.dotContainer.removeAllViews();
        dots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            dots[i] = new ImageView(controller.context);
            controller.dotContainer.addView(dots[i], params);
        }
        onPageChanged(position);
        controller.bannerView.setChangePointListner(this);
    }

    @Override
    public void onPageChanged(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? R.drawable.dot_focused1 : R.drawable.dot_normal1);
        }
        // A position beyond the item list leaves the previous title in place.
        if (position < controller.items.size()) {
            controller.titleView.setText(controller.items.get(position).getScrollBannerTitle());
        }
    }
}
