package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Registered as the load listener; its onLoad callback asks the page loader for the next page.
 */
final class LiveFragmentLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final LiveFragment fragment;

    LiveFragmentLoadMoreListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoad() {
        this.fragment.pageLoader.loadMore();
    }
}
