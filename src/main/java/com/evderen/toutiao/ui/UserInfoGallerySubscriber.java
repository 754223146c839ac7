package com.evderen.toutiao.ui;

/**
 * Gets the gallery result and passes entry 0 to handleSelectedImage.
 */
final class UserInfoGallerySubscriber extends cn.finalteam.rxgalleryfinal.f.b_2 {

    final UserInfoActivity activity;

    UserInfoGallerySubscriber(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void b(Object o) throws Exception {
        cn.finalteam.rxgalleryfinal.f.a.c_2 result = (cn.finalteam.rxgalleryfinal.f.a.c_2) o;
        // Only entry 0 is read. An empty list throws here.
        String path = result.a.get(0).e;
        UserInfoActivity.handleSelectedImage(activity, path);
    }
}
