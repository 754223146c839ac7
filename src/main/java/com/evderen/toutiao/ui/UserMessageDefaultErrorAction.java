package com.evderen.toutiao.ui;

import rx.functions.Action1;

/**
 * Shared stateless instance that forwards to UserMessageActivity.logRotateError. The argument must be a
 * Throwable.
 */
final class UserMessageDefaultErrorAction implements Action1 {

    private static final UserMessageDefaultErrorAction instance = new UserMessageDefaultErrorAction();

    private UserMessageDefaultErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object arg) {
        UserMessageActivity.logRotateError((Throwable) arg);
    }
}
