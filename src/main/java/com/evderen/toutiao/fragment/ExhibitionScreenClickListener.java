/*
 * Opens ExhibitionScreenActivity for a result under request code 1, with no enter animation and a
 * scale-from-center exit animation for the current screen.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.ExhibitionScreenActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ExhibitionScreenClickListener implements View.OnClickListener {
    final ExhibitionMainFragment fragment;

    ExhibitionScreenClickListener(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(fragment.activity, ExhibitionScreenActivity.class);
        // Because it is started from the fragment, the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1);
        fragment.activity.overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
    }
}
