/*
 * Shows a toast asking the streamer to resume by hand, then pauses the live session. It touches
 * the screen, so it must run on the main thread.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.util.ToastUtils;

/**
 * 推流出错（网络仍在）：本地暂停，由主播继续直播
 */
final class NetworkErrorRunnable implements Runnable {
    private final SWCameraStreamingActivity activity;

    NetworkErrorRunnable(SWCameraStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(activity, "推流出错，请点继续直播");
        activity.pauseLive();
    }
}
