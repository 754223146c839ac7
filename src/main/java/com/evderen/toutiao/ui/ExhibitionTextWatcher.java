/*
 * Keeps the clear button in step with the search box. Only afterTextChanged acts, and it shows the
 * button while any text exists.
 */
package com.evderen.toutiao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有文字时显示清除按钮
 */
final class ExhibitionTextWatcher implements TextWatcher {
    final SearchExhibitionActivity activity;

    ExhibitionTextWatcher(SearchExhibitionActivity activity) {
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
        // Runs both for typing and for setText(""), so clearing the box from code also hides the
        // button.
        activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
