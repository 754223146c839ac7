package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Registered as the refresh listener; its onLoadMore callback calls the page loader's refresh.
 */
final class LiveFragmentLoadMoreListener implements Pull2RefreshListView.OnRefreshListener {
    final LiveFragment fragment;

    LiveFragmentLoadMoreListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.pageLoader.refresh();
    }
}
