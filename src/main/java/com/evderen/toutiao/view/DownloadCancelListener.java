/*
 * Negative button of the download dialog: closing the dialog is its whole effect, and no download
 * starts.
 */
package com.evderen.toutiao.view;

import android.content.DialogInterface;

/**
 * 取消下载：只关闭对话框
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadHandler handler;

    DownloadCancelListener(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
