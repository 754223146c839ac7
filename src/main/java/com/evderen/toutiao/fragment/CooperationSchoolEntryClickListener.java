/*
 * Entry-point click handler that logs the click through VdsAgent and starts
 * CooperationSchoolActivity via the fragment.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.CooperationSchoolActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CooperationSchoolEntryClickListener implements android.view.View.OnClickListener {
    final OpenClassMainFragment fragment;

    CooperationSchoolEntryClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The Intent is resolved against fragment.context, which therefore has to be non-null when
        // the entry is tapped.
        Intent intent = new Intent(fragment.context, CooperationSchoolActivity.class);
        fragment.startActivity(intent);
    }
}
