/*
 * Click handler that reports the click to VdsAgent and opens CooperationSchoolActivity from the
 * fragment's context.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.CooperationSchoolActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CooperationSchoolClickListener implements View.OnClickListener {

    final OpenClassMainFragment fragment;

    CooperationSchoolClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // fragment.context must be set by click time, since the Intent needs a context to resolve
        // the target class.
        Intent intent = new Intent(fragment.context, CooperationSchoolActivity.class);
        fragment.startActivity(intent);
    }
}
