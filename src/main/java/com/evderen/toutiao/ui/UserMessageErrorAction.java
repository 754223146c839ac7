package com.evderen.toutiao.ui;

import rx.functions.Action1;

/**
 * Shared stateless instance that forwards to UserMessageActivity.logUploadError. The argument must be
 * a Throwable.
 */
final class UserMessageErrorAction implements Action1 {

    private static final UserMessageErrorAction instance = new UserMessageErrorAction();

    private UserMessageErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object arg) {
        UserMessageActivity.logUploadError((Throwable) arg);
    }
}
