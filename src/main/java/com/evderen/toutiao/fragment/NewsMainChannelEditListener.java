/*
 * Click handler that opens the channel editor. It records the channel of the current tab as
 * selectedChannel and passes it as the beforeSelectBean extra. It then starts EditChannelActivity
 * and, when the activity is present, applies a scale-out transition.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.EditChannelActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsMainChannelEditListener implements View.OnClickListener {
    final NewsMainFragment fragment;

    NewsMainChannelEditListener(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // currentTabIndex must be a valid index into columnItems, or get throws.
        this.fragment.selectedChannel = this.fragment.columnItems.get(this.fragment.currentTabIndex);
        Intent intent = new Intent(this.fragment.activity, EditChannelActivity.class);
        intent.putExtra("beforeSelectBean", this.fragment.selectedChannel);
        this.fragment.startActivity(intent);
        if (this.fragment.activity != null) {
            this.fragment.activity.overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
        }

    }
}
