/*
 * Click handler that reports the click to VdsAgent and dismisses the fragment's updateDialog,
 * which must exist by the time the click arrives.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogDismissListener implements View.OnClickListener {
    private final UserCenterMainFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.updateDialog.dismiss();
    }

    DialogDismissListener(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }
}
