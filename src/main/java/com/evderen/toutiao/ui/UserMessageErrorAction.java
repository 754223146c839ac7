package com.evderen.toutiao.ui;

import c.c.b_2;

/**
 * Shared stateless instance that forwards to UserMessageActivity.handleError. The argument must be
 * a Throwable.
 */
final class UserMessageErrorAction implements b_2 {

    private static final UserMessageErrorAction instance = new UserMessageErrorAction();

    private UserMessageErrorAction() {
    }

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public final void a(Object arg) {
        UserMessageActivity.handleError((Throwable) arg);
    }
}
