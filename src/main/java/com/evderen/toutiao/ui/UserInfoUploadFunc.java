/*
 * A stateless Rx step that converts the avatar bitmap to a string through
 * UserInfoActivity.encodeBitmap. getInstance always returns the same object.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import rx.functions.Func1;

/**
 * 头像编码为 Base64，注册时随表单上传
 */
final class UserInfoUploadFunc implements Func1<Bitmap, String> {

    private static final UserInfoUploadFunc instance = new UserInfoUploadFunc();

    private UserInfoUploadFunc() {
    }

    public static Func1<Bitmap, String> getInstance() {
        return instance;
    }

    @Override
    public final String call(Bitmap bitmap) {
        return UserInfoActivity.encodeBitmap(bitmap);
    }
}
