/*
 * Watches the verification-code field on the reset page. It shows the field's clear button while
 * it has text and wires the submit button only when phoneEdit and passwordEdit are both non-empty,
 * mirroring PasswordInputWatcher.
 */
package com.evderen.toutiao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 重置密码页的验证码输入框：有输入时显示清除按钮，验证码和新密码都填了“提交”才可点
 */
final class PhoneInputWatcher implements TextWatcher {

	final ForgetPwdSecondActivity activity;

	PhoneInputWatcher(ForgetPwdSecondActivity activity) {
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
		// deleteButton belongs to this field; the password field's watcher toggles
		// deletePasswordButton instead.
		activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (activity.phoneEdit.length() > 0 && activity.passwordEdit.length() > 0) {
			activity.doneButton.setOnClickListener(activity);
		} else {
			activity.doneButton.setOnClickListener(null);
			// Needed because setOnClickListener(null) still leaves the view clickable.
			activity.doneButton.setClickable(false);
		}
	}
}
