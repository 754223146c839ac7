/*
 * Handles WebView download requests by asking the user in a dialog whether to download.
 * DownloadConfirmListener is given this handler and the url, and DownloadCancelListener is given
 * this handler, so what happens next is decided by those button listeners.
 */
package com.evderen.toutiao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.DownloadListener;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Title: DownloadHandler
 * description: webView中下载监听器控制处理
 */
public final class DownloadHandler implements DownloadListener {

    /**
     * Used both to build the dialog and to load its strings, so it must be a context that can show
     * a dialog, such as an Activity.
     */
    Context context;

    public DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.download));
        builder.setMessage(context.getString(R.string.question));
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
        // the user must press one of the two buttons.
        builder.setCancelable(false).setPositiveButton(R.string.ok, new DownloadConfirmListener(this, url)).setNegativeButton(R.string.cancel, new DownloadCancelListener(this));
        AlertDialog customDialog = builder.create();
        if (!(customDialog instanceof AlertDialog)) {
            customDialog.show();
        } else {
            VdsAgent.showDialog(customDialog);
        }
    }
}
