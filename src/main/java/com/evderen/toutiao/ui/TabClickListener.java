package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点标签切换到对应的页
 */
final class TabClickListener implements View.OnClickListener {
    private final MyLiveListActivity activity;

    TabClickListener(MyLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int position = activity.tabContainer.indexOfChild(v);
        if (position >= 0) {
            activity.viewPager.setCurrentItem(position);
        }
    }
}
