/*
 * Pull-to-refresh handler for the subscription article list that ends the refresh at once by
 * calling onRefreshComplete, without requesting anything.
 */
package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

final class ArtSubscribeRefreshListener implements Pull2RefreshListView.OnRefreshListener {

    final ArtSubscribeFragment fragment;

    ArtSubscribeRefreshListener(ArtSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.listView.onRefreshComplete();
    }
}
