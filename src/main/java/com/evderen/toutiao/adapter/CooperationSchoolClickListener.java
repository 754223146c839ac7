/*
 * Row click handler for CooperationSchoolAdapter that passes the clicked view and its fixed
 * position to the adapter's itemClickListener.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CooperationSchoolClickListener implements View.OnClickListener {
    final CooperationSchoolAdapter owner;
    final int position;

    CooperationSchoolClickListener(CooperationSchoolAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Read at click time, so a listener set after binding still receives clicks; null drops
        // the click.
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(view, position);
        }
    }
}
