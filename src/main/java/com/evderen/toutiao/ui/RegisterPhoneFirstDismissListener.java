/*
 * Click listener that closes the registration activity's dialog.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RegisterPhoneFirstDismissListener implements View.OnClickListener {

    final UserRegisterPhoneActivity activity;

    RegisterPhoneFirstDismissListener(UserRegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The click goes to the GrowingIO agent first; dismissal acts on whatever dialog the
        // activity's field holds at click time.
        VdsAgent.onClick(this, v);
        activity.dialog.dismiss();
    }
}
