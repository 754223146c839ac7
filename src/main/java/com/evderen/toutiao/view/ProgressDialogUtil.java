/*
 * Static helper that creates, shows and returns an indeterminate wait dialog. The caller keeps the
 * returned dialog and must dismiss it.
 */
package com.evderen.toutiao.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的等待框
 */
public final class ProgressDialogUtil {

    private ProgressDialogUtil() {
    }

    public static ProgressDialog show(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        // Touching outside does not close it; back still cancels it because cancelable is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
