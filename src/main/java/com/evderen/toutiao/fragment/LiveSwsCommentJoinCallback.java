package com.evderen.toutiao.fragment;

import io.rong.imlib.RongIMClient;

/**
 * After joining the chat room, the fragment is marked connected. If a join step was waiting,
 * joinChatRoom3 runs now.
 */
final class LiveSwsCommentJoinCallback extends RongIMClient.OperationCallback {
    final LiveSwsCommentFragment fragment;

    LiveSwsCommentJoinCallback(LiveSwsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        LiveSwsCommentFragment.setConnected(this.fragment, true);
        if (this.fragment.connectPending) {
            this.fragment.joinChatRoom3();
        }
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        new StringBuilder("joniChatRoom--error:").append(errorCode.getValue()).append("--").append(errorCode.getMessage());
        // The error code is handed to the fragment to report.
        LiveSwsCommentFragment.showConnectError(this.fragment, errorCode.getValue());
    }
}
