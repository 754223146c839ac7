/*
 * Result handler for leaving the chat room. Neither success nor failure changes the fragment's
 * state or shows anything to the user.
 */
package com.evderen.toutiao.fragment;

import io.rong.imlib.RongIMClient;

final class LiveDetailQuitRoomCallback extends RongIMClient.OperationCallback {
    final LiveDetailBottomFragment fragment;

    LiveDetailQuitRoomCallback(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        new StringBuilder("quitChatRoom--error:").append(errorCode.getValue()).append("--").append(errorCode.getMessage());
    }
}
