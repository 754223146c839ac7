package com.evderen.toutiao.ui;

import c.c.b_2;

/**
 * Shared stateless instance that forwards to UserMessageActivity.showError. The argument must be a
 * Throwable.
 */
final class UserMessageDefaultErrorAction implements b_2 {

    private static final UserMessageDefaultErrorAction instance = new UserMessageDefaultErrorAction();

    private UserMessageDefaultErrorAction() {
    }

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public final void a(Object arg) {
        UserMessageActivity.showError((Throwable) arg);
    }
}
