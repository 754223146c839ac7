package com.evderen.toutiao.ui;

/**
 * 拍照完成后拿到照片路径，交给 handleSelectedImage
 */
final class UserInfoGalleryResultListener implements cn.finalteam.rxgalleryfinal.h.f.b_2 {

    final UserInfoActivity activity;

    UserInfoGalleryResultListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String[] paths) {
        UserInfoActivity.handleSelectedImage(activity, paths[0]);
    }
}
