/*
 * Opens ArtClassificationActivity from the discovery screen when its classification control is
 * tapped, with a slide-in-from-the-right enter animation and no exit animation.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.ArtClassificationActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscoveryMainClassificationClickListener implements View.OnClickListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainClassificationClickListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        intent = new Intent(fragment.activity, ArtClassificationActivity.class);
        fragment.activity.startActivity(intent);
        // overridePendingTransition has to come after startActivity to apply to this transition.
        fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
