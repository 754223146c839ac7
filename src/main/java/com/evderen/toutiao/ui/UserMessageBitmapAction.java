/*
 * Rx map step that shows the first bitmap of a pair in the activity's avatar view and then passes
 * that same bitmap on.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import rx.functions.Func1;

final class UserMessageBitmapAction implements Func1 {

    private final UserMessageActivity activity;

    UserMessageBitmapAction(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call(Object arg) {
        Bitmap[] bitmaps = (Bitmap[]) arg;
        // Clears any pending Glide load on the view first, so it cannot replace the bitmap set on
        // the next line.
        Glide.clear(activity.avatar);
        activity.avatar.setImageBitmap(bitmaps[0]);
        return bitmaps[0];
    }
}
