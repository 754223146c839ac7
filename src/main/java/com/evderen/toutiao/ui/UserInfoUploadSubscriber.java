/*
 * The final Rx step: stores the encoded avatar string in the activity's avatarPath, replacing any
 * earlier value.
 */
package com.evderen.toutiao.ui;

import rx.functions.Action1;

/**
 * 记下编码好的头像，点“完成”注册时作为 img 发给服务器
 */
final class UserInfoUploadSubscriber implements Action1<String> {

    private final UserInfoActivity activity;

    UserInfoUploadSubscriber(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(String image) {
        activity.avatarPath = image;
    }
}
