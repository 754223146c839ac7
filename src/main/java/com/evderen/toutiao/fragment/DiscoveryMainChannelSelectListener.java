package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.adapter.DiscoveryArtAdapter;

import okhttp3.Call;

final class DiscoveryMainChannelSelectListener implements DiscoveryArtAdapter.OnFollowClickListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainChannelSelectListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFollowClick(int position, int channelId) {
        // The position and channel id are stored even when the login dialog is shown instead.
        // The follow request reads the id back from the fragment.
        fragment.channelIndex = position;
        fragment.channelId = channelId;
        if (!DiscoveryMainFragment.isLoggedIn()) {
            fragment.showLoginDialog();
        } else {
            Call call = EvderenApi.addArtOrder(fragment, fragment.context, fragment.channelId);
            fragment.sendRequest(call);
        }
    }
}
