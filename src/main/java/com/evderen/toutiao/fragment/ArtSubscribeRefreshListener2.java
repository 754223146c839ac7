package com.evderen.toutiao.fragment;

import com.evderen.toutiao.view.Pull2RefreshListView;

final class ArtSubscribeRefreshListener2 implements Pull2RefreshListView.OnRefreshListener {

    final ArtSubscribeFragment fragment;

    ArtSubscribeRefreshListener2(ArtSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Ends the refresh at once; no data is requested on pull.
        fragment.listView.onRefreshComplete();
    }
}
