/*
 * Runs streaming commands on the looper it is given, chosen by msg.what: 0 starts pushing and
 * sends updateLiveStatus with status 1 only when startStreaming returns true, 1 stops pushing, and
 * 2 applies the activity's zoomLevel.
 */
package com.evderen.toutiao.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderen.common.net.EvderenApi;

/**
 * 推流页的消息：0 开始推流（成功后向服务器报告直播中），1 停止推流，2 调整焦距
 */
final class StreamHandler extends Handler {
    private final SWCameraStreamingActivity activity;

    StreamHandler(SWCameraStreamingActivity activity, Looper looper) {
        // Messages are handled on this looper's thread, so the streaming manager calls run there
        // and not on the sender's thread.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.streamingManager.startStreaming()) {
                    activity.sendRequest(EvderenApi.updateLiveStatus(activity, activity, activity.liveId, 1));
                }
                break;
            case 1:
                activity.streamingManager.stopStreaming();
                break;
            case 2:
                // zoomLevel is read when the message is handled, so the last value set before then
                // is the one applied.
                activity.streamingManager.setZoomValue(activity.zoomLevel);
                break;
            default:
                break;
        }
    }
}
