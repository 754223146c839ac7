package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.adapter.ArtClassAdapter;

import okhttp3.Call;

final class ArtSubscribeSelectListener implements ArtClassAdapter.SubscribeCountListener {

    final ArtSubscribeFragment fragment;

    ArtSubscribeSelectListener(ArtSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(int status, int cat_id) {
        // Logged-out users are sent to login and no state is recorded.
        if (!ArtSubscribeFragment.isLogin()) {
            fragment.toLogin();
            return;
        } else {
            // selectedCatId and subscribeStatus are set before the request so they are in place
            // when its response arrives.
            fragment.selectedCatId = cat_id;
            fragment.showLoading(true);
            fragment.subscribeStatus = status;
            Call call = EvderenApi.addArtOrder(fragment, fragment.context, cat_id);
            fragment.addCall(call);
        }
    }
}
