/*
 * Handles the login button of DiscoveryMainFragment's login dialog: it closes loginDialog, then
 * starts LoginActivity through the fragment with a slide-in-from-the-right animation.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.LoginActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscoveryMainLoginClickListener implements View.OnClickListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainLoginClickListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The channel id that the follow listeners stored before showing this dialog stays on the
        // fragment while the user logs in.
        fragment.loginDialog.dismiss();
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
