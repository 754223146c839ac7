/*
 * Shows the cropped bitmap in the avatar view and returns that same bitmap, so the next Rx step
 * can encode it.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import rx.functions.Func1;

/**
 * 在主线程把裁剪好的头像显示出来，再交给下一步编码
 */
final class UserInfoCropFunc implements Func1<Bitmap, Bitmap> {

    private final UserInfoActivity activity;

    UserInfoCropFunc(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap call(Bitmap bitmap) {
        activity.avatar.setImageBitmap(bitmap);
        return bitmap;
    }
}
