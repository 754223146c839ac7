/*
 * Click handler that reports the click to the GrowingIO VdsAgent and then opens
 * SWCameraStreamingListActivity.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.SWCameraStreamingListActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CameraStreamingClickListener implements View.OnClickListener {
    final OpenClassMainFragment fragment;

    CameraStreamingClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The intent is built from the fragment's activity field but started through the fragment
        // itself, so activity must be non-null when the click arrives.
        Intent intent = new Intent(fragment.activity, SWCameraStreamingListActivity.class);
        fragment.startActivity(intent);
    }
}
