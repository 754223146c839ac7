/*
 * Positive button of the download dialog: it closes the dialog and opens the URL with an
 * ACTION_VIEW intent started from the handler's context.
 */
package com.evderen.toutiao.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 确认下载：交给系统（浏览器或下载器）打开下载地址
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadHandler handler;
    final String url;

    DownloadConfirmListener(DownloadHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows the intent to start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.context.startActivity(intent);
    }
}
