/*
 * Closes the exhibition guide overlay on tap by setting the fragment's guideView to GONE, after
 * handing the click to the GrowingIO agent. Nothing is started or stored.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ExhibitionCloseClickListener implements View.OnClickListener {
    final ExhibitionMainFragment fragment;

    ExhibitionCloseClickListener(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.guideView.setVisibility(View.GONE);
    }
}
