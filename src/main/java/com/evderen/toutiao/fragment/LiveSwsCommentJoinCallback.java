package com.evderen.toutiao.fragment;

import io.rong.imlib.RongIMClient;

/**
 * After joining the chat room, the fragment is marked as joined. If a connect step was waiting,
 * retryJoin runs now.
 */
final class LiveSwsCommentJoinCallback extends RongIMClient.OperationCallback {
    final LiveSwsCommentFragment fragment;

    LiveSwsCommentJoinCallback(LiveSwsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.detailLoaded = true;
        if (this.fragment.connectPending) {
            this.fragment.retryJoin();
        }
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        new StringBuilder("joniChatRoom--error:").append(errorCode.getValue()).append("--").append(errorCode.getMessage());
        // The error code is handed to the fragment to report.
        this.fragment.showConnectError(errorCode.getValue());
    }
}
