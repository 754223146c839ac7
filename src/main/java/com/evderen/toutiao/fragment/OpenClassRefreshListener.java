/*
 * Pull-to-refresh listener that builds an open-class list request with the fragment as callback
 * and sends it through the fragment.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;

import okhttp3.Call;

final class OpenClassRefreshListener implements PullRefreshLayout.RefreshListener {
    final OpenClassMainFragment fragment;

    OpenClassRefreshListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        Call call = EvderenApi.getOpenClassList(fragment, fragment.context);
        fragment.sendRequest(call);
    }
}
