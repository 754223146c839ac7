/*
 * Confirms deletion of one of the user's topic viewpoints. It reads the point id at the position
 * captured at construction, drops that entry from the fragment's list, closes the delete dialog
 * and sends deleteTopicViewpoint.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import okhttp3.Call;

final class UserTopicDeleteClickListener implements View.OnClickListener {
    final UserTopicFragment fragment;
    final int position;

    UserTopicDeleteClickListener(UserTopicFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        /*删除帖子*/
        if (fragment.viewpoints.size() > 0) {
            int pointId = fragment.viewpoints.get(position).getPointid();
            fragment.viewpoints.remove(position);
            fragment.deleteDialog.dismiss();
            Call call = EvderenApi.deleteTopicViewpoint(fragment, fragment.context, pointId);
            fragment.sendRequest(call);
        }
    }
}
