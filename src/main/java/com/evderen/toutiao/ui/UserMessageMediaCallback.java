package com.evderen.toutiao.ui;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * Handles captured file paths. Only paths[0] is used, and an empty array throws.
 */
final class UserMessageMediaCallback implements cn.finalteam.rxgalleryfinal.h.f.b_2 {

    final UserMessageActivity activity;

    UserMessageMediaCallback(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String[] paths) {
        MediaBean bean = cn.finalteam.rxgalleryfinal.h.g.a(activity, paths[0]);
        bean.c = Integer.MIN_VALUE;
        bean.o = String.valueOf(Integer.MIN_VALUE);
        bean.e = paths[0];
        // Always equals paths[0], since bean.e was just assigned.
        String path = bean.e;
        UserMessageActivity.handleSelectedImage(activity, path);
    }
}
