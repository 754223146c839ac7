/*
 * Rebuilds the banner's indicator dots whenever the scroll banner reports a change. It creates one
 * small ImageView per dot, highlights the dot at the current position, copies that banner's title
 * into the title view, and appends the dots to the container. The new dot array is then given to a
 * BannerPageChangeListener set on the same ScrollBannerView, so later page changes can update
 * these dots.
 */
package com.evderen.toutiao.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.view.ScrollBannerView;

import java.util.ArrayList;

final class BannerDotsListener implements ScrollBannerView.PointChangeListener {
    final NewsListAdapter adapter;
    final TextView topTitle;
    final ArrayList banners;
    final LinearLayout dotContainer;
    final ScrollBannerView scrollBannerView;

    BannerDotsListener(NewsListAdapter adapter, TextView topTitle, ArrayList list, LinearLayout dotContainer,
            ScrollBannerView scrollBannerView) {
        this.adapter = adapter;
        this.topTitle = topTitle;
        this.banners = list;
        this.dotContainer = dotContainer;
        this.scrollBannerView = scrollBannerView;
    }

    @Override
    public final void onPointChanged(int dotnum, int pos) {
        // Each dot is 3dp square with 2dp side margins and 5dp top and bottom margins; all dots
        // share this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                CommonUtils.dip2px(adapter.context, 3),
                CommonUtils.dip2px(adapter.context, 3));
        layoutParams.setMargins(CommonUtils.dip2px(adapter.context, 2),
                CommonUtils.dip2px(adapter.context, 5),
                CommonUtils.dip2px(adapter.context, 2),
                CommonUtils.dip2px(adapter.context, 5));
        ImageView[] dots = new ImageView[dotnum];
        for (int i = 0; i < dotnum; i++) {
            dots[i] = new ImageView(adapter.context);

            // Only the dot whose index equals pos is focused. If pos is outside 0..dotnum-1, no
            // dot is focused and the title is left as it was.
            if (i == pos) {
                dots[i].setImageResource(R.drawable.dot_focused1);
                topTitle.setText(((NewsTopListItemBean) banners.get(i))
                                .getScrollBannerTitle()
                );
            } else {
                dots[i].setImageResource(R.drawable.dot_normal1);
            }
            dotContainer.addView(dots[i], layoutParams);
        }
        scrollBannerView.setChangePointListner(new BannerPageChangeListener(this, dots));
    }
}
