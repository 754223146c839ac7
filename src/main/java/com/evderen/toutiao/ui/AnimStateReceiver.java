/*
 * Calls NewsMainActivity.stopAnimating with false for every intent it receives. It never checks
 * the action, so only the intent filter used at registration limits which broadcasts trigger it.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 android.action.IsAnim（顶部频道栏动画结束）后，新闻页面重新接受拖动
 */
final class AnimStateReceiver extends BroadcastReceiver {
    final NewsMainActivity activity;

    AnimStateReceiver(NewsMainActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NewsMainActivity.stopAnimating(activity, false);
    }
}
