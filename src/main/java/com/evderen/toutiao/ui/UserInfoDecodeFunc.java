/*
 * A stateless Rx step that turns an image path into a Bitmap through UserInfoActivity.decodeImage.
 * It has no fields, so one shared instance serves every call.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import rx.functions.Func1;

/**
 * 读取裁剪好的头像图片
 */
final class UserInfoDecodeFunc implements Func1<String, Bitmap> {

    private static final UserInfoDecodeFunc instance = new UserInfoDecodeFunc();

    private UserInfoDecodeFunc() {
    }

    public static Func1<String, Bitmap> getInstance() {
        return instance;
    }

    @Override
    public final Bitmap call(String path) {
        return UserInfoActivity.decodeImage(path);
    }
}
