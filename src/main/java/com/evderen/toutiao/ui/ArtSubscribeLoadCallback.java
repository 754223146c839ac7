/*
 * Handles a subscribe action from an adapter item. A signed-out user is sent to login; otherwise
 * the activity records the item, shows loading and sends an order request for that id.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.adapter.ArtClassAdapter;

import okhttp3.Call;

final class ArtSubscribeLoadCallback implements ArtClassAdapter.SubscribeCountListener {

    final ArtSubscribeActivity activity;

    ArtSubscribeLoadCallback(ArtSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(int artPos, final int artId) {
        boolean isLoginIn = ArtSubscribeActivity.isLoggedIn();
        if (!isLoginIn) {
            activity.gotoLogin();
        } else {
            // The id and position are kept in activity fields rather than carried with the call,
            // and are set before the request goes out.
            activity.subscribedArtId = artId;
            activity.showLoading();
            activity.pendingPosition = artPos;
            Call call = EvderenApi.addArtOrder(activity, activity, artId);
            activity.sendRequest(call);
        }
    }
}
