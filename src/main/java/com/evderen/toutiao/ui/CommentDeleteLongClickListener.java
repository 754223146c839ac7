/*
 * Long-press handler for the comment list that converts a ListView row into a comment index before
 * asking the activity to act on it.
 */
package com.evderen.toutiao.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 长按评论列表的一行：交给列表页确认删除这条评论（服务器只删自己的评论）
 */
final class CommentDeleteLongClickListener implements AdapterView.OnItemLongClickListener {

    final NewsDetailCommentListActivity activity;

    CommentDeleteLongClickListener(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有下拉头，行号减去头部数才是评论的位置
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Header rows, footer rows and stale positions return false, so the long press is not
        // consumed; with one header, for example, row 0 gives -1.
        if (index < 0 || index >= activity.comments.size()) {
            return false;
        }
        activity.onItemClick(view, index);
        return true;
    }
}
