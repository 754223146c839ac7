/*
 * Calls the dialog's UpdateCallback.cancel when the cancel button is clicked, after reporting the
 * click to the analytics agent; UpdateDialog attaches it only when a callback exists.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Title: UpdateCancelListener
 * description: 更新取消监听器
 */
final class UpdateCancelListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.callback.cancel();
    }
}
