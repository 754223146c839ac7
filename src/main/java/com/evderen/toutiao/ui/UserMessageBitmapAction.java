package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.g_2;

import c.c.e;

/**
 * Shows index 0, the unblurred bitmap, in the avatar view and passes it on. Index 1 is dropped.
 */
final class UserMessageBitmapAction implements e {

    private final UserMessageActivity activity;

    UserMessageBitmapAction(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object a(Object arg) {
        Bitmap[] bitmaps = (Bitmap[]) arg;
        g_2.a(activity.avatar);
        activity.avatar.setImageBitmap(bitmaps[0]);
        return bitmaps[0];
    }
}
