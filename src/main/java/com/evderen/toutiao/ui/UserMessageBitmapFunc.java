package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import c.c.e;

/**
 * Shared stateless instance that maps a Bitmap through UserMessageActivity.processBitmap.
 */
final class UserMessageBitmapFunc implements e {

    private static final UserMessageBitmapFunc instance = new UserMessageBitmapFunc();

    private UserMessageBitmapFunc() {
    }

    public static e getInstance() {
        return instance;
    }

    @Override
    public final Object a(Object arg) {
        return UserMessageActivity.processBitmap((Bitmap) arg);
    }
}
