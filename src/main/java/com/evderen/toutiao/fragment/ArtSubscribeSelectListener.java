/*
 * Handles a subscribe action from an ArtClassAdapter item: a logged-out user is sent to login,
 * otherwise the fragment records the category and status, shows loading and sends an add-order
 * request with itself as callback.
 */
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
    public final void onItemAction(int status, int cat_id) {
        // The logged-out branch returns without touching selectedCatId, subscribeStatus or the
        // loading indicator.
        if (!ArtSubscribeFragment.isLoggedIn()) {
            fragment.gotoLogin();
            return;
        } else {
            fragment.selectedCatId = cat_id;
            fragment.showLoading(true);
            fragment.subscribeStatus = status;
            Call call = EvderenApi.addArtOrder(fragment, fragment.context, cat_id);
            fragment.sendRequest(call);
        }
    }
}
