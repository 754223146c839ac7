/*
 * Closes the activity's errorDialog when its confirm button is tapped, after reporting the click
 * through VdsAgent.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 注册失败提示框按确定后关闭
 */
final class UserInfoErrorDialogListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoErrorDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // errorDialog must already be assigned on the activity when this click arrives.
        activity.errorDialog.dismiss();
    }
}
