/*
 * Switches a ViewPager to the page of the tapped tab, using the tab's child index inside the tab
 * container as the page index. Either activity supplies both views.
 */
package com.evderen.toutiao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点标签切换到对应的页（MyLiveListActivity、NewsMainActivity 的标签栏）
 */
final class TabClickListener implements View.OnClickListener {
    private final LinearLayout tabContainer;
    private final ViewPager viewPager;

    TabClickListener(MyLiveListActivity activity) {
        // The views are read at construction, so both must already be set on the activity.
        this(activity.tabContainer, activity.viewPager);
    }

    TabClickListener(NewsMainActivity activity) {
        this(activity.tabContainer, activity.viewPager);
    }

    private TabClickListener(LinearLayout tabContainer, ViewPager viewPager) {
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // For example, the third tab gives 2. A view that is not a direct child of the container
        // gives -1, and the check below ignores it.
        int position = tabContainer.indexOfChild(v);
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }
}
