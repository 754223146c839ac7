/*
 * Passes the list's pull-up callback to the fragment's pager. It reads pageLoader only when
 * called, so it works only after initData has created the pager.
 */
package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Registered as the list's load listener; its onLoad callback asks the page loader for the next
 * page.
 */
final class ArtSubscribeLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final ArtSubscribeFragment fragment;

    ArtSubscribeLoadMoreListener(ArtSubscribeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onLoad() {
        // 上拉加载
        fragment.pageLoader.loadMore();
    }
}
