/*
 * Click listener that closes the activity's permission dialog.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserInfoDismissClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoDismissClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The click goes to the GrowingIO agent before the dialog held in the activity's field is
        // dismissed.
        VdsAgent.onClick(this, v);
        activity.permissionDialog.dismiss();
    }
}
