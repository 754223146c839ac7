/*
 * Takes the scanned paths after a photo is captured and passes only the first one to
 * UserInfoActivity.handleSelectedImage. Any further paths are ignored.
 */
package com.evderen.toutiao.ui;

/**
 * 拍照完成后拿到照片路径，交给 handleSelectedImage
 */
final class UserInfoGalleryResultListener implements cn.finalteam.rxgalleryfinal.utils.ScanCallback {

    final UserInfoActivity activity;

    UserInfoGalleryResultListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String[] paths) {
        UserInfoActivity.handleSelectedImage(activity, paths[0]);
    }
}
