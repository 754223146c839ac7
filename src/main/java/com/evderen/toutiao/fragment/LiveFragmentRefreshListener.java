package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Registered as the refresh listener; its onRefresh callback calls the page loader's reload.
 */
final class LiveFragmentRefreshListener implements Pull2RefreshListView.OnRefreshListener {
    final LiveFragment fragment;

    LiveFragmentRefreshListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.pageLoader.reload();
    }
}
