/*
 * Share button for both the live detail page and the streaming page. It takes the share info and
 * the dialog from whichever activity was given, then opens the dialog.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.view.ShareDialog;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 分享直播（看直播页或推流页）：详情加载后才有分享信息
 */
final class ShareClickListener implements View.OnClickListener {
    /**
     * Exactly one of these is non-null; onClick chooses between them by testing liveActivity.
     */
    private final LiveDetailActivity liveActivity;
    private final SWCameraStreamingActivity streamingActivity;

    ShareClickListener(LiveDetailActivity activity) {
        this.liveActivity = activity;
        this.streamingActivity = null;
    }

    ShareClickListener(SWCameraStreamingActivity activity) {
        this.liveActivity = null;
        this.streamingActivity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ShareInfoBean shareInfo = liveActivity != null ? liveActivity.shareInfo : streamingActivity.shareInfo;
        ShareDialog dialog = liveActivity != null ? liveActivity.menuDialog : streamingActivity.styledMenu;
        // Either value may still be null before the live detail loads; in that case the click does
        // nothing.
        if (shareInfo != null && dialog != null) {
            // Overwrites siteurl with wapurl on the activity's own object, so the dialog shares
            // the wap address.
            shareInfo.setSiteurl(shareInfo.getWapurl());
            dialog.show(shareInfo);
        }
    }
}
