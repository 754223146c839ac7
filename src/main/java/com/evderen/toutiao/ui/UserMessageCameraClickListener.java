/*
 * Click handler that starts the camera permission flow for UserMessageActivity, but only when the
 * SD card is available.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.SdCardUtil;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserMessageCameraClickListener implements View.OnClickListener {

    private final UserMessageActivity activity;

    UserMessageCameraClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A missing card gives a toast and stops here, so the permission request is never made
        // without storage.
        if (!SdCardUtil.isSdCardAvailable()) {
            ToastUtils.show(activity, "您的sd卡暂时不可用");
            return;
        }

        UserMessageCameraPermission.requestCameraPermission(activity);
    }
}
