/*
 * Reloads the user's comment list from the start by resetting page to 1, then requests the first
 * page of the user's comments (type 1) or replies (type 2).
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

import okhttp3.Call;

final class UserCommentRefreshListener implements Pull2RefreshListView.OnRefreshListener {
    final UserCommentFragment fragment;

    UserCommentRefreshListener(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // The reset comes before the type check, so a type other than 1 or 2 still leaves page at
        // 1, with no request sent.
        fragment.page = 1;
        Call call;
        if (fragment.type == 1) {
            call = EvderenApi.getMyComments(fragment,fragment.getActivity(), fragment.page);
            fragment.sendRequest(call);
        } else if (fragment.type == 2) {
            call = EvderenApi.getMyReplyComments(fragment,fragment.getActivity(), fragment.page);
            fragment.sendRequest(call);
        }
    }
}
