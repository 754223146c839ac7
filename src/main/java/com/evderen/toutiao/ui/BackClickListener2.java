/*
 * Back button listener that routes the click through onBackPressed rather than finish, so any back
 * handling the activity overrides still applies.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 返回按钮：按返回键处理（全屏时先退出全屏）
 */
final class BackClickListener2 implements View.OnClickListener {
    private final Activity activity;

    BackClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onBackPressed();
    }
}
