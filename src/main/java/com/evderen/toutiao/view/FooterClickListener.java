/*
 * Load-more footer tap handler: it starts loading only if MyListView allows more and loadState is
 * not already 1, then sets it to 1 so repeated taps during a load do nothing.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点“加载更多”：不在加载中时开始加载
 */
final class FooterClickListener implements View.OnClickListener {
    final MyListView listView;

    FooterClickListener(MyListView listView) {
        this.listView = listView;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listView.canLoadMore && listView.loadState != 1) {
            listView.loadState = 1;
            listView.showLoadingFooter();
        }
    }
}
