/*
 * Click handler that opens the gallery picker for UserInfoActivity, but only after checking that
 * external storage can be used.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.SdCardUtil;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserInfoSdCardClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoSdCardClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When the SD card is unavailable the user gets a toast and the method returns, so the
        // gallery is never opened.
        if (!SdCardUtil.isSdCardAvailable()) {
            ToastUtils.show(activity, "您的sd卡暂时不可用");
            return;
        }

        UserInfoActivity.openGallery(activity);
    }
}
