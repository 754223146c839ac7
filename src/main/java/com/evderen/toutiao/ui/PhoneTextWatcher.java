/*
 * Watches the phone field on the first forgot-password page, tying the clear button and the
 * get-code button's listener to whether the field is empty.
 */
package com.evderen.toutiao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 忘记密码第一页：有输入时显示清除按钮并让“获取验证码”可点，清空后恢复
 */
final class PhoneTextWatcher implements TextWatcher {

	final ForgetPwdOneActivity activity;

	PhoneTextWatcher(ForgetPwdOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Only this one field is checked, so any single character, e.g. "1", enables the button.
		if (s.length() > 0) {
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.doneButton.setOnClickListener(activity);
		} else {
			activity.deleteButton.setVisibility(View.INVISIBLE);
			activity.doneButton.setOnClickListener(null);
			// Without this, setOnClickListener(null) would leave the button clickable.
			activity.doneButton.setClickable(false);
		}
	}
}
