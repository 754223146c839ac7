/*
 * Click handler shared by organContainer's children that finds the clicked child's index and opens
 * OpenClassVideoListActivity in organ mode with that organ's vid and name.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.OpenClassVideoListActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenClassItemClickListener implements View.OnClickListener {
    final OpenClassMainFragment fragment;

    OpenClassItemClickListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Child i is paired with fragment.organs.get(i), so the list must match the container's
        // child order and length; the fourth child reads organs.get(3).
        for (int i = 0; i < fragment.organContainer.getChildCount(); i++) {
            View view = fragment.organContainer.getChildAt(i);
            if (view == v) {
                Intent intent = new Intent(fragment.context, OpenClassVideoListActivity.class);
                intent.putExtra("type", OpenClassVideoListActivity.TYPE_ORGAN);
                intent.putExtra("vid", fragment.organs.get(i).vid);
                intent.putExtra("title", fragment.organs.get(i).name);
                fragment.startActivity(intent);
            }
        }
    }
}
