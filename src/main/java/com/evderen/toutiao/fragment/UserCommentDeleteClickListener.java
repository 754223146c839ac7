/*
 * Confirms deletion of one of the user's comments. It reads the comment id at the position
 * captured at construction, removes that entry from the fragment's list, closes the delete dialog
 * and sends deleteComment.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import okhttp3.Call;

final class UserCommentDeleteClickListener implements View.OnClickListener {
    final UserCommentFragment fragment;
    final int position;

    UserCommentDeleteClickListener(UserCommentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only an empty list is skipped, so the position must still lie inside the list. The id is
        // read before remove, because removal shifts later entries down.
        if (fragment.comments.size() > 0) {
            int commentId = fragment.comments.get(position).getCommentid();
            fragment.comments.remove(position);
            fragment.deleteDialog.dismiss();
            Call call = EvderenApi.deleteComment(fragment, fragment.context, commentId);
            fragment.sendRequest(call);
        }
    }
}
