/*
 * Handles a tap on the login prompt of ArtSubscribeFragment: it closes the fragment's dialog, then
 * opens LoginActivity with the fragment's context and a slide-in-from-the-right enter animation.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.LoginActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ArtSubscribeLoginClickListener implements View.OnClickListener {
    final ArtSubscribeFragment fragment;

    ArtSubscribeLoginClickListener(ArtSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Nothing else in this handler closes the prompt, so it is dismissed before the login
        // screen starts.
        fragment.dialog.dismiss();
        Intent intent = new Intent(fragment.context, LoginActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
