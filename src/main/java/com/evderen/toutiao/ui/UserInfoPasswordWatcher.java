/*
 * After each edit of the password field, shows its clear button only while it has text, and wires
 * the done button only when both username and password are non-empty.
 */
package com.evderen.toutiao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入框：有输入时显示清除按钮；用户名和密码都填了“完成”才可点
 */
final class UserInfoPasswordWatcher implements TextWatcher {

    final UserInfoActivity activity;

    UserInfoPasswordWatcher(UserInfoActivity activity) {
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
        activity.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (activity.usernameField.length() > 0 && activity.passwordField.length() > 0) {
            // Setting a click listener also makes the button clickable again.
            activity.doneButton.setOnClickListener(activity);
        } else {
            // Removing the listener alone leaves the button clickable, so clickability is turned
            // off explicitly.
            activity.doneButton.setOnClickListener(null);
            activity.doneButton.setClickable(false);
        }
    }
}
