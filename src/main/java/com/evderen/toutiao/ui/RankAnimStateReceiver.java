/*
 * Any broadcast this receives calls RankMainActivity.stopAnimating(activity, false); the intent's
 * contents are never read.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 android.action.IsAnim（顶部栏目动画结束）后，排行榜页面重新接受拖动
 */
final class RankAnimStateReceiver extends BroadcastReceiver {
    /**
     * Held so the static stopAnimating can be given the owning activity.
     */
    final RankMainActivity activity;

    RankAnimStateReceiver(RankMainActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        RankMainActivity.stopAnimating(activity, false);
    }
}
