/*
 * Opens an exhibition link in NewsSpecialActivity. It sets the isExhibitionDetail flag, passes the
 * link as an extra, and then applies a slide-in animation.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击展览条目：和轮播图一样在专题页打开展览链接
 */
final class ExhibitionItemClickListener implements View.OnClickListener {
    final Activity activity;
    final String link;

    ExhibitionItemClickListener(Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // Called on every click, before the Activity starts.
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(activity, NewsSpecialActivity.class);
        intent.putExtra("isExhibitionDetail", true);
        intent.putExtra("link", link);
        activity.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
