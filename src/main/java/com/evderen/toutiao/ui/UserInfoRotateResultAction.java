/*
 * After the rotation step, opens CropImageActivity for a result with the image under the "path"
 * extra and request code 4. A false result opens nothing.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;

import rx.functions.Action1;

/**
 * 图片摆正后打开裁剪页，裁剪结果以请求码 4 回到 UserInfoActivity
 */
final class UserInfoRotateResultAction implements Action1<Boolean> {

    private final UserInfoActivity activity;
    private final String imagePath;

    UserInfoRotateResultAction(UserInfoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void call(Boolean rotated) {
        if (rotated) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra("path", imagePath);
            // UserInfoActivity must handle request code 4 as the crop result.
            activity.startActivityForResult(intent, 4);
        }
    }
}
