/*
 * Dialog button handler, created only through newInstance, that reports the click to VdsAgent and
 * hands the dialog to the fragment's clearCache whichever button was pressed.
 */
package com.evderen.toutiao.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    private final UserCenterMainFragment fragment;

    private ClearCacheDialogListener(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener newInstance(UserCenterMainFragment fragment) {
        return new ClearCacheDialogListener(fragment);
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.clearCache(dialog);
    }
}
