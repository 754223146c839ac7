/*
 * Loads the next page of the user's topic data, with a separate page counter per type. Type 1
 * advances viewpointPage and fetches topics, and type 2 advances commentPage and fetches topic
 * comments.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

import okhttp3.Call;

final class UserTopicLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final UserTopicFragment fragment;

    UserTopicLoadMoreListener(UserTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoad() {
        Call call;
        if (fragment.type == 1) {
            // The counter is raised before the request, so after a refresh sets it to 1 the first
            // load-more asks for page 2.
            fragment.viewpointPage++;
            call = EvderenApi.getMyTopics(fragment, fragment.getActivity(), fragment.viewpointPage);
            fragment.sendRequest(call);
        } else if (fragment.type == 2) {
            fragment.commentPage++;
            call = EvderenApi.getMyTopicComments(fragment, fragment.getActivity(), fragment.commentPage);
            fragment.sendRequest(call);
        }
    }
}
