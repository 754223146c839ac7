/*
 * Opens ArtNoDetailsActivity for the DiscoveryArtAdapter row at a fixed position, passing that
 * row's artid as the "artid" extra.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.ArtNoDetailsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscoveryArtClickListener implements View.OnClickListener {
    final DiscoveryArtAdapter owner;
    final int position;

    DiscoveryArtClickListener(DiscoveryArtAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The intent is built from the adapter's context but started through its activity field;
        // the constructor makes both the same object.
        Intent intent = new Intent(owner.context, ArtNoDetailsActivity.class);
        intent.putExtra("artid", owner.arts.get(position).artid);
        owner.activity.startActivity(intent);
    }
}
