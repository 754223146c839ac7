/*
 * Passes a subscribe-button tap in DiscoveryArtAdapter to its followListener, together with the
 * row position and that row's artid.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscoveryFollowClickListener implements View.OnClickListener {
    final DiscoveryArtAdapter owner;
    final int position;

    DiscoveryFollowClickListener(DiscoveryArtAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // artid is read from arts when the tap happens, so after setArts the same position refers
        // to the new list's item.
        if (owner.followListener != null)
            owner.followListener.onFollowClick(position, owner.arts.get(position).artid);
    }
}
