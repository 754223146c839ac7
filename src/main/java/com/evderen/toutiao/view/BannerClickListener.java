/*
 * Forwards a tap on one banner image to the banner's itemClickListener, passing the image view,
 * its index and the matching bean taken from beanList at the same index.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.evderen.toutiao.bean.BaseScrollBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BannerClickListener implements View.OnClickListener {

    final ScrollBannerView banner;
    final int index;

    BannerClickListener(ScrollBannerView banner, int index) {
        this.banner = banner;
        this.index = index;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The click is reported to the analytics agent first, so it is recorded even when no item
        // listener is set.
        VdsAgent.onClick(this, v);
        // With no listener set, the tap only reaches the analytics agent.
        if (banner.itemClickListener != null) {
            banner.itemClickListener.onItemClick(banner.imageViews[index], index, (BaseScrollBean) banner.beanList.get(index));
        }
    }
}
