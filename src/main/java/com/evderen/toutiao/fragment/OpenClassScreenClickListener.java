/*
 * Click handler that reports the click to VdsAgent and opens OpenClassScreenActivity with extra
 * "toThis" set to "fmOpen".
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.OpenClassScreenActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenClassScreenClickListener implements View.OnClickListener {
    final OpenClassMainFragment fragment;

    OpenClassScreenClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(fragment.activity, OpenClassScreenActivity.class);
        intent.putExtra("toThis", "fmOpen");
        // This one starts the activity through fragment.activity rather than the fragment, so that
        // field must be non-null when clicked.
        fragment.activity.startActivity(intent);
    }
}
