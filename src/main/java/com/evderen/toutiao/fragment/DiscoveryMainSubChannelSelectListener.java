/*
 * Handles a follow tap in the discovery top pager. It records the item's position and channel id
 * on the fragment, then either shows the login dialog or sends an addArtOrder request for that
 * channel.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.adapter.DiscoveryTopPagerAdapter;

import okhttp3.Call;

final class DiscoveryMainSubChannelSelectListener implements DiscoveryTopPagerAdapter.OnFollowClickListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainSubChannelSelectListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFollowClick(int position, int channelId) {
        // These values are stored before the login check, so they survive when the dialog is shown
        // instead of the request. subChannelIndex is kept separate from channelIndex.
        fragment.subChannelIndex = position;
        fragment.channelId = channelId;
        if (!DiscoveryMainFragment.isLoggedIn()) {
            fragment.showLoginDialog();
        } else {
            Call call = EvderenApi.addArtOrder(fragment, fragment.context, fragment.channelId);
            fragment.sendRequest(call);
        }
    }
}
