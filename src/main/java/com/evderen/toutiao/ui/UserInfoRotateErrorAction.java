/*
 * A single shared Rx error handler that passes any failure from the image-rotation step to
 * UserInfoActivity.logRotateError. It holds no state.
 */
package com.evderen.toutiao.ui;

import rx.functions.Action1;

/**
 * 摆正图片出错时记下错误
 */
final class UserInfoRotateErrorAction implements Action1<Throwable> {

    private static final UserInfoRotateErrorAction instance = new UserInfoRotateErrorAction();

    private UserInfoRotateErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public final void call(Throwable e) {
        UserInfoActivity.logRotateError(e);
    }
}
