/*
 * A single shared Rx error handler that passes any failure from the avatar-processing chain to
 * UserInfoActivity.logUploadError. It holds no state.
 */
package com.evderen.toutiao.ui;

import rx.functions.Action1;

/**
 * 处理头像出错时记下错误
 */
final class UserInfoUploadErrorAction implements Action1<Throwable> {

    private static final UserInfoUploadErrorAction instance = new UserInfoUploadErrorAction();

    private UserInfoUploadErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public final void call(Throwable e) {
        UserInfoActivity.logUploadError(e);
    }
}
