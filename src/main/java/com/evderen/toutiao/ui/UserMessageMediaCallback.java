/*
 * Media-scan callback that builds a media entry for the first scanned file and passes its path
 * into UserMessageActivity.
 */
package com.evderen.toutiao.ui;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

final class UserMessageMediaCallback implements cn.finalteam.rxgalleryfinal.utils.ScanCallback {

    final UserMessageActivity activity;

    UserMessageMediaCallback(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String[] paths) {
        // Only paths[0] is used; an empty array throws here, and extra paths are ignored.
        MediaBean bean = cn.finalteam.rxgalleryfinal.utils.MediaUtils.getMediaBeanWithImage(activity, paths[0]);
        // The id and bucketId are overwritten on the returned bean, but only its path leaves this
        // method.
        bean.id = Integer.MIN_VALUE;
        bean.bucketId = String.valueOf(Integer.MIN_VALUE);
        bean.originalPath = paths[0];
        // Always equals paths[0], since bean.originalPath was just assigned.
        String path = bean.originalPath;
        UserMessageActivity.handleSelectedImage(activity, path);
    }
}
