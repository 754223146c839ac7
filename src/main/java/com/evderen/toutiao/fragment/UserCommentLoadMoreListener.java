/*
 * Loads further entries for the user's comment list. Type 1 requests getMyComments and type 2
 * requests getMyReplyComments, both with the fragment's current page; any other type sends
 * nothing.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

import okhttp3.Call;

final class UserCommentLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final UserCommentFragment fragment;

    UserCommentLoadMoreListener(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoad() {
        Call call;
        // page is passed as the fragment holds it and is not raised here.
        if (fragment.type == 1) {
            call = EvderenApi.getMyComments(fragment,fragment.getActivity(), fragment.page);
            fragment.sendRequest(call);
        } else if (fragment.type == 2) {
            call = EvderenApi.getMyReplyComments(fragment,fragment.getActivity(), fragment.page);
            fragment.sendRequest(call);
        }
    }
}
