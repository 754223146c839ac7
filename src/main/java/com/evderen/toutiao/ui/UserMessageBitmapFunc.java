/*
 * Lets an Rx chain turn a Bitmap into whatever UserMessageActivity.encodeBitmap returns. A single
 * instance is reused because the class holds no fields.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import rx.functions.Func1;

/**
 * Shared stateless instance that maps a Bitmap through UserMessageActivity.encodeBitmap.
 */
final class UserMessageBitmapFunc implements Func1 {

    private static final UserMessageBitmapFunc instance = new UserMessageBitmapFunc();

    private UserMessageBitmapFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object arg) {
        // The argument must be a Bitmap; any other type fails the cast.
        return UserMessageActivity.encodeBitmap((Bitmap) arg);
    }
}
