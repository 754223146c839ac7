/*
 * Click listener that closes the activity's error dialog.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GetCodeDismissClickListener implements View.OnClickListener {

    final UserRegisterGetCodeActivity activity;

    GetCodeDismissClickListener(UserRegisterGetCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The click is reported to the GrowingIO agent before the dialog is dismissed.
        VdsAgent.onClick(this, v);
        activity.errorDialog.dismiss();
    }
}
