/*
 * Each time the feedback dialog is shown, this fetches the comment field once and keeps it on the
 * activity, sets its hint, focuses it and forces the soft keyboard open.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;

/**
 * 意见框显示后：取出输入框（发送成功前一直用同一个），给出提示并弹出键盘
 */
final class SuggestShowListener implements DialogInterface.OnShowListener {
	private final UserCenterActivity activity;

	SuggestShowListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The field is cached on the activity, so later showings reuse the same EditText and any
		// text already in it.
		if (activity.suggestEditText == null) {
			activity.suggestEditText = (EditText) ((Dialog) dialog).findViewById(R.id.etComment);
		}
		CommonUtils.setHint(activity.suggestEditText, "期待您的反馈意见");
		activity.suggestEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because showSoftInput acts on the focused field.
		imm.showSoftInput(activity.suggestEditText, InputMethodManager.SHOW_FORCED);
	}
}
