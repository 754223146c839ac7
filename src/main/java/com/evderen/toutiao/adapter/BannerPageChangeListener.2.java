package com.evderen.toutiao.adapter;

import android.widget.ImageView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.view.ScrollBannerView;

/**
 * Moves the focused dot and the banner title to the current page.
 */
final class BannerPageChangeListener implements ScrollBannerView.OnBannerPageChangeListener {
    final BannerDotsListener dotsListener;
    final ImageView[] dots;

    BannerPageChangeListener(BannerDotsListener dotsListener, ImageView[] imageViews) {
        this.dotsListener = dotsListener;
        this.dots = imageViews;
    }

    @Override
    public final void onPageChanged(int curpos) {
        // With no dots, a page change does nothing.
        if (dots == null || dots.length == 0) {
            return;
        }

        // If curpos is outside 0..length-1, every dot is drawn as normal and the title stays as it
        // was.
        for (int i = 0; i < dots.length; i++) {
            if (i == curpos) {
                dotsListener.holder.topTitle.setText(((NewsTopListItemBean) dotsListener.banners
                        .get(i)).getScrollBannerTitle());
                dots[i].setImageResource(R.drawable.dot_focused1);
            } else {
                dots[i].setImageResource(R.drawable.dot_normal1);
            }
        }
    }
}
