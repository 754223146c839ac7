/*
 * Dialog button handler that resumes streaming by calling sendLiveUpdate on the activity found
 * behind the dialog's context.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * 移动网络下“是否继续直播”点确定：重新开始推流。对话框建在推流页上，从它的 Context 找到推流页
 */
final class ContinueLiveListener implements DialogInterface.OnClickListener {

    private ContinueLiveListener() {
    }

    /**
     * Factory used by the connectivity receiver; the listener it returns keeps no reference to
     * anything.
     */
    static DialogInterface.OnClickListener create(SWCameraStreamingActivity.ConnectivityReceiver receiver) {
        return new ContinueLiveListener();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until the streaming activity is
        // reached; a context that is not a wrapper stops the loop.
        while (!(context instanceof SWCameraStreamingActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((SWCameraStreamingActivity) context).sendLiveUpdate();
    }
}
