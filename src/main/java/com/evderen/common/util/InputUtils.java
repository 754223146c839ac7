/*
 * Hides the soft keyboard for the window that holds the given EditText.
 */
package com.evderen.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框处理：收起软键盘
 */
public final class InputUtils {

    private InputUtils() {
    }

    public static void process(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the view is not attached its window token is null and nothing is hidden. Flag 0 adds
        // no extra conditions.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
