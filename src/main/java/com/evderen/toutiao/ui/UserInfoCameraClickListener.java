/*
 * Begins taking an avatar photo: shows a toast and stops if the storage card is unavailable, and
 * otherwise hands over to UserInfoCameraPermission to request camera permission.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.SdCardUtil;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 拍照设置头像：存储卡可用时先检查相机权限
 */
final class UserInfoCameraClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoCameraClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The card is checked before asking, so no permission request is made while it is
        // unavailable.
        if (!SdCardUtil.isSdCardAvailable()) {
            ToastUtils.show(activity, "您的sd卡暂时不可用");
            return;
        }
        UserInfoCameraPermission.requestCameraPermission(activity);
    }
}
