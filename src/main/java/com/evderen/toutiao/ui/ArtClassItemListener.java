/*
 * Handles the subscribe tap on an art-class search result row: a logged-out user is sent to login,
 * otherwise an add-order request is sent for artId.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.adapter.ArtClassAdapter;

/**
 * 搜索结果中点“订阅”：未登录先登录；否则记下条目位置并订阅
 */
final class ArtClassItemListener implements ArtClassAdapter.SubscribeCountListener {
    final SearchArtClassResultActivity activity;

    ArtClassItemListener(SearchArtClassResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(int position, int artId) {
        if (!SearchArtClassResultActivity.isLoggedIn()) {
            activity.gotoLogin();
            return;
        }
        // Both fields are set before the request is sent, so they already describe this row when
        // any response comes back.
        activity.selectedIndex = position;
        activity.hasPendingSubscribe = true;
        activity.sendRequest(EvderenApi.addArtOrder(activity, activity, artId));
    }
}
