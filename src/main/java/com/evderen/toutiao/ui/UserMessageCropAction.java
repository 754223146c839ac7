/*
 * Rx step that, when given true, starts CropImageActivity with the stored image path under the
 * "path" extra and waits for its result with request code 10000.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;

import rx.functions.Action1;

final class UserMessageCropAction implements Action1 {

    private final UserMessageActivity activity;
    private final String imagePath;

    UserMessageCropAction(UserMessageActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void call(Object arg) {
        // The argument must be a non-null Boolean, since unboxing null throws. False does nothing.
        boolean doCrop = (Boolean) arg;
        if (doCrop) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra("path", imagePath);
            activity.startActivityForResult(intent, 10000);
        }
    }
}
