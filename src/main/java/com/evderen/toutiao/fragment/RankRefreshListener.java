/*
 * Pull-to-refresh listener that requests the ranking list for the fragment's channel with
 * CacheMode.REFRESH, sends it through the fragment and then clears the list view's isLoading flag.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.RequestOptions;
import com.evderen.toutiao.view.Pull2RefreshListView;

import okhttp3.Call;

final class RankRefreshListener implements Pull2RefreshListView.OnRefreshListener {
    final RankBaseFragment fragment;

    RankRefreshListener(RankBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        Call call = EvderenApi.getRankingList(fragment, fragment.appContext, fragment.channelId, RequestOptions.CacheMode.REFRESH);
        fragment.sendRequest(call);
        fragment.listView.isLoading = false;
    }
}
