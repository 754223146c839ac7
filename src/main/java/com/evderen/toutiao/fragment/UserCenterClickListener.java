/*
 * Click handler that reports the click to VdsAgent and then asks the fragment to send its comment
 * via sendComment.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserCenterClickListener implements View.OnClickListener {
    private final UserCenterMainFragment fragment;

    UserCenterClickListener(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.sendComment();
    }
}
