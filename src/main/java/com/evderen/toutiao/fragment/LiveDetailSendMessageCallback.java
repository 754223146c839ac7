/*
 * Callbacks for a sent chat message. onAttached and onSuccess only build strings from the user id
 * or the target id, and onError has an empty body. No outcome changes the fragment or the UI.
 */
package com.evderen.toutiao.fragment;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class LiveDetailSendMessageCallback implements IRongCallback.ISendMessageCallback {
    final LiveDetailBottomFragment fragment;

    LiveDetailSendMessageCallback(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttached(Message message) {
        new StringBuilder("sendMessage--onAttached==").append(this.fragment.userId);
    }

    @Override
    public final void onSuccess(Message message) {
        new StringBuilder("sendMessage--onSuccess:==").append(message.getTargetId());
    }

    @Override
    public final void onError(Message message, RongIMClient.ErrorCode errorCode) {
    }
}
