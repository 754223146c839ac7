/*
 * Click listener for tabs in the classification tab strip, which maps the clicked view to a page
 * by its child index.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击分类标签：翻到该分类的页面（标签与页面同序）
 */
final class ArtClassTabClickListener implements View.OnClickListener {
    final ArtClassificationActivity activity;

    ArtClassTabClickListener(ArtClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // indexOfChild returns -1 when the view is not a direct child of tabsContainer, so such
        // clicks are ignored; otherwise the page and the tab are both set to that index.
        int index = activity.tabsContainer.indexOfChild(v);
        if (index >= 0) {
            activity.contentPager.setCurrentItem(index);
            ArtClassificationActivity.selectTab(activity, index);
        }
    }
}
