/*
 * When the comment dialog appears, this focuses its comment field, sets the header text to 发表评论
 * and forces the soft keyboard open on that field. The views are read from the fragment's dialog
 * field and not from the dialog passed in, so that field must hold the dialog being shown.
 */
package com.evderen.toutiao.fragment;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.toutiao.R;

final class LiveDetailCommentShowListener implements DialogInterface.OnShowListener {
    final LiveDetailBottomFragment fragment;

    LiveDetailCommentShowListener(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        EditText editText = (EditText) this.fragment.dialog.findViewById(R.id.etComment);
        editText.requestFocus();
        TextView view = (TextView) this.fragment.dialog.findViewById(R.id.write_comment);
        view.setText("发表评论");
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
