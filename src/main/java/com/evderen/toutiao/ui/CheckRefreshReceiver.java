/*
 * Broadcast receiver that maps the ViewPager's current page to the fragment at the same index and
 * asks that fragment to refresh.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.fragment.BaseFragment;

/**
 * 收到 com.evderen.toutiao.checkrefresh：刷新当前频道的新闻
 */
final class CheckRefreshReceiver extends BroadcastReceiver {
    final NewsMainActivity activity;

    CheckRefreshReceiver(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int current = activity.viewPager.getCurrentItem();
        // Guards against a null fragment list and an index past its end, for example current 3
        // with only 3 fragments; fragments that are not Refreshable are skipped.
        if (activity.fragments != null && current < activity.fragments.size()) {
            BaseFragment page = activity.fragments.get(current);
            if (page instanceof Refreshable) {
                ((Refreshable) page).refresh();
            }
        }
    }
}
