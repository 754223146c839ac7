/*
 * When the quick adapter asks for more items, the work is posted to the recycler view as a
 * DiscoveryMainLoadMoreRunnable, which raises the fragment's page and loads it.
 */
package com.evderen.toutiao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class DiscoveryMainLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainLoadMoreListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        // Posting runs the page change later on the UI thread rather than inside the adapter's own
        // callback.
        fragment.recyclerView.post(new DiscoveryMainLoadMoreRunnable(DiscoveryMainLoadMoreListener.this));
    }
}
