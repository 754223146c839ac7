/*
 * Runs when the comment or reply dialog appears. It finds R.id.etComment in the dialog, hands that
 * field to whichever activity built the listener, then focuses it and raises the keyboard.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evderen.toutiao.R;

/**
 * 评论/回复框弹出时：记下输入框，让它取得焦点并弹出键盘
 */
final class ReplyDialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Exactly one of these two fields is set, depending on which constructor was used; onShow
     * chooses between them by testing articleActivity for null.
     */
    ArticleDetailActivity articleActivity;
    NewsDetailCommentDetailActivity replyActivity;

    ReplyDialogShowListener(ArticleDetailActivity activity) {
        this.articleActivity = activity;
    }

    ReplyDialogShowListener(NewsDetailCommentDetailActivity activity) {
        this.replyActivity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        EditText input = (EditText) ((Dialog) dialog).findViewById(R.id.etComment);
        if (articleActivity != null) {
            articleActivity.newCommentInput = input;
        } else {
            replyActivity.commentInput = input;
        }
        // The field must hold focus before showSoftInput, or the keyboard has no target.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, rather than only while
        // the user stays in the field.
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }
}
