/*
 * Keeps the banner's indicator dots and title in step with the page shown. On each page change,
 * the dot at that index gets the focused drawable, every other dot gets the normal one, and the
 * title is taken from the matching banner item.
 */
package com.evderen.toutiao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.view.ScrollBannerView;

import java.util.ArrayList;

final class BannerPageChangeListener implements ScrollBannerView.OnBannerPageChangeListener {
	final NewsListAdapter adapter;
	final ImageView[] dots;
	final TextView titleView;
	final ArrayList items;

	BannerPageChangeListener(NewsListAdapter adapter, ImageView[] dots, TextView titleView, ArrayList items) {
		this.adapter = adapter;
		this.dots = dots;
		this.titleView = titleView;
		this.items = items;
	}

	/**
	 * Takes the adapter, title view and banner list from the given BannerDotsListener.
	 */
	BannerPageChangeListener(BannerDotsListener dotsListener, ImageView[] dots) {
		this(dotsListener.adapter, dots, dotsListener.topTitle, dotsListener.banners);
	}

	@Override
	public final void onPageChanged(int position) {
		// With no dots nothing changes, and a position outside the dot range leaves the title
		// unchanged.
		if (dots != null && dots.length != 0) {
			for(int newPosition = 0; newPosition < dots.length; ++newPosition) {
				if (newPosition == position) {
					// items must hold NewsTopListItemBean objects and have at least as many
					// entries as there are dots.
					titleView.setText(((NewsTopListItemBean)items.get(newPosition)).getScrollBannerTitle());
					dots[newPosition].setImageResource(R.drawable.dot_focused1);
				} else {
					dots[newPosition].setImageResource(R.drawable.dot_normal1);
				}
			}
		}
	}
}
