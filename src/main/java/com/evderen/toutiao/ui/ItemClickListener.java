/*
 * Opens the reply list of a tapped comment. It records the comment's index in editPosition and
 * starts the detail page for a result with request code 100, so the returning result can be
 * matched to that comment.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点评论列表的一行：打开这条评论的详情（回复列表），回来时带回赞的变化
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    final NewsDetailCommentListActivity activity;

    ItemClickListener(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // 列表有下拉头，行号减去头部数才是评论的位置
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        // Taps on header rows give negative indexes, and rows past the end of the list are
        // ignored.
        if (index < 0 || index >= activity.comments.size()) {
            return;
        }
        activity.editPosition = index;
        Intent intent = new Intent(activity, NewsDetailCommentDetailActivity.class);
        intent.putExtra("commentDetail", activity.comments.get(index));
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
