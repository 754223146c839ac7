/*
 * Starts the exhibition search from the keyboard's search key.
 */
package com.evderen.toutiao.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘上的“搜索”键开始搜索
 */
final class ExhibitionEditorActionListener implements TextView.OnEditorActionListener {
    final SearchExhibitionActivity activity;

    ExhibitionEditorActionListener(SearchExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
            // Returning true consumes the action so the keyboard does no default handling. Other
            // actions return false and keep their usual behavior.
            return true;
        }
        return false;
    }
}
