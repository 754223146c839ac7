/*
 * Back button listener usable with any Activity: it finishes the activity and overrides the exit
 * animation so the page slides out to the right.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.view.View;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 标题栏返回按钮：关闭页面，向右滑出
 */
final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.finish();
        // This must follow finish() to replace the default exit transition.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }
}
