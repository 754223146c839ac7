/*
 * Item click handler for the reply list that reports the click to VdsAgent and then opens the
 * reply entry.
 */
package com.evderen.toutiao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点回复列表的一行：回复这条评论（与底部“写回复”相同）
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final NewsDetailCommentDetailActivity activity;

    CommentItemClickListener(NewsDetailCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Only the row view is passed; position and id are not used, so the activity gets no row
        // index from here.
        activity.onWriteComment(view);
    }
}
