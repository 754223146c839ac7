/*
 * Runs when the comment dialog appears. It looks up the dialog's input box, keeps it on the
 * activity for later use, focuses it and opens the soft keyboard.
 */
package com.evderen.toutiao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evderen.toutiao.R;

/**
 * 评论列表的评论框弹出时：记下输入框，让它取得焦点并弹出键盘
 */
final class DialogShowListener implements DialogInterface.OnShowListener {

    final NewsDetailCommentListActivity activity;

    DialogShowListener(NewsDetailCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        activity.commentEditText = (EditText) activity.commentDialog.findViewById(R.id.etComment);
        activity.commentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the user has not tapped the box.
        imm.showSoftInput(activity.commentEditText, InputMethodManager.SHOW_FORCED);
    }
}
