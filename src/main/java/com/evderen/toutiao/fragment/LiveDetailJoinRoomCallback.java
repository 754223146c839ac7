/*
 * Result handler for joining the chat room. On success it sets joinedChatRoom and, if a connect is
 * pending, calls connectChatRoomIfNeeded. On failure it passes the error code to
 * showChatRoomError.
 */
package com.evderen.toutiao.fragment;

import io.rong.imlib.RongIMClient;

final class LiveDetailJoinRoomCallback extends RongIMClient.OperationCallback {
    final LiveDetailBottomFragment fragment;

    LiveDetailJoinRoomCallback(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.joinedChatRoom = true;
        // A connect request can arrive before the join finishes; connectPending lets it run now
        // that the room is joined.
        if (this.fragment.connectPending) {
            this.fragment.connectChatRoomIfNeeded();
        }
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        new StringBuilder("joniChatRoom--error:").append(errorCode.getValue()).append("--").append(errorCode.getMessage());
        this.fragment.showChatRoomError(errorCode.getValue());
    }
}
