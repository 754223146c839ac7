/*
 * Click handler shared by the children of liveContainer: it finds the clicked child's index,
 * records that live item's status and id on the fragment and opens LiveDetailActivity with the id.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.LiveDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LiveItemClickListener implements View.OnClickListener {
    final OpenClassMainFragment fragment;

    LiveItemClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The child index doubles as an index into fragment.lives, so the list must follow the
        // container's child order; clicking the third child uses lives.get(2).
        for (int i = 0; i < fragment.liveContainer.getChildCount(); i++) {
            View view = fragment.liveContainer.getChildAt(i);
            if (view == v) {
                fragment.liveCount = fragment.lives.get(i).livestatus; // 记录直播状态
                fragment.liveIndex = fragment.lives.get(i).id; // 记录直播id
                Intent intent = new Intent(fragment.activity, LiveDetailActivity.class);
                intent.putExtra("liveId", fragment.liveIndex);
                fragment.startActivity(intent);
            }
        }
    }
}
