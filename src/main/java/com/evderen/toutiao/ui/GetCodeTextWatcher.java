/*
 * Watches the phone field and, after each edit, shows or hides the clear icon. It also switches
 * the next button's background and click state depending on whether the field holds any text.
 */
package com.evderen.toutiao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evderen.toutiao.R;

final class GetCodeTextWatcher implements TextWatcher {

    final UserRegisterGetCodeActivity activity;

    GetCodeTextWatcher(UserRegisterGetCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This reads the activity's phone field directly and does not use the Editable passed in.
        // An empty string takes the else branch.
        String password = activity.phoneEdit.getText()
                .toString();
        if (password != null && !password.equals("")) {
            // 不为空
            activity.cleanPhoneIcon.setVisibility(View.VISIBLE);
            activity.nextButton.setClickable(false);
            // The activity becomes the next button's listener only once text is entered. The empty
            // branch does not remove a listener set earlier.
            activity.nextButton.setOnClickListener(activity);
            activity.nextButton.setBackgroundResource(R.drawable.btn_up_down);
        } else {
            // 为空
            activity.cleanPhoneIcon.setVisibility(View.GONE);
            activity.nextButton.setClickable(true);
            activity.nextButton.setBackgroundResource(R.drawable.btn_color);
        }
    }
}
