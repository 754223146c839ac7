/*
 * Load-more hook for the subscription list: each OnLoadListener event calls loadMore once on
 * ArtSubscribeActivity's loader field, and the listener keeps no state of its own.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Passes the list's load request to the activity's loader.
 */
final class ArtSubscribeLoadMoreListener implements Pull2RefreshListView.OnLoadListener {

    final ArtSubscribeActivity activity;

    ArtSubscribeLoadMoreListener(ArtSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        activity.loader.loadMore();
    }
}
