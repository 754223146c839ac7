/*
 * Toggles the web view's layer between hardware acceleration and software drawing on each tap, and
 * shows a toast naming the new state.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 加速按钮：网页在软件绘制与硬件加速之间切换（打开时为软件绘制）
 */
final class FlashClickListener implements View.OnClickListener {

    private final HyperlinkInfoActivity activity;

    FlashClickListener(HyperlinkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any layer type other than hardware, including none, counts as off, so the first tap from
        // none turns acceleration on.
        if (activity.webView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ToastUtils.show(activity, "已关闭加速");
        } else {
            activity.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ToastUtils.show(activity, "已开启加速");
        }
    }
}
