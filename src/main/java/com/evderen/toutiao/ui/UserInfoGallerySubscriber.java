/*
 * Receives the gallery library's pick result from its result bus and routes the chosen file path
 * into UserInfoActivity.
 */
package com.evderen.toutiao.ui;

/**
 * Gets the gallery result and passes entry 0 to handleSelectedImage.
 */
final class UserInfoGallerySubscriber extends cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber {

    final UserInfoActivity activity;

    UserInfoGallerySubscriber(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onEvent(Object o) throws Exception {
        // The event is expected to be an ImageRadioResultEvent with at least one entry; any other
        // event type or an empty list throws out of onEvent.
        cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent result = (cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent) o;
        String path = result.result.get(0).originalPath;
        UserInfoActivity.handleSelectedImage(activity, path);
    }
}
