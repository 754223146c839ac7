/*
 * Restarts the user's topic data from page 1 for the current type only. Type 1 resets
 * viewpointPage and fetches topics, type 2 resets commentPage and fetches topic comments, and
 * other types do nothing.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

import okhttp3.Call;

final class UserTopicRefreshListener implements Pull2RefreshListView.OnRefreshListener {
    final UserTopicFragment fragment;

    UserTopicRefreshListener(UserTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        Call call;
        if (fragment.type == 1) {
            // The other type's counter keeps its value, so each type pages independently.
            fragment.viewpointPage = 1;
            call = EvderenApi.getMyTopics(fragment, fragment.getActivity(), fragment.viewpointPage);
            fragment.sendRequest(call);
        } else if (fragment.type == 2) {
            fragment.commentPage = 1;
            call = EvderenApi.getMyTopicComments(fragment, fragment.getActivity(), fragment.commentPage);
            fragment.sendRequest(call);
        }
    }
}
