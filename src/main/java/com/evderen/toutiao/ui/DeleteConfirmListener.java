/*
 * Closes the delete-comment dialog. On confirm, it asks the server to delete the comment at the
 * stored position and drops that comment from the list.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.ConfirmDialog;

/**
 * 删除评论的确认框：点确定删除这条评论（请求服务器并从列表移除），点取消只关闭
 */
final class DeleteConfirmListener implements ConfirmDialog.ConfirmClick {

    final NewsDetailCommentListActivity activity;
    final int position;

    DeleteConfirmListener(NewsDetailCommentListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(ConfirmDialog dialog, boolean isconfirm) {
        dialog.dismiss();
        // A position past the end of a list that has since shrunk is ignored.
        if (!isconfirm || position >= activity.comments.size()) {
            return;
        }
        // The id is read before the row is removed; removing first would send the next comment's
        // id.
        activity.sendRequest(EvderenApi.deleteComment(activity, activity, activity.comments.get(position).getComentid()));
        activity.comments.remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
