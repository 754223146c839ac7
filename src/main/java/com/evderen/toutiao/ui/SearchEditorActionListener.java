/*
 * Runs the search when the keyboard's search action fires, reusing
 * SearchClickListener.searchInput.
 */
package com.evderen.toutiao.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘上的“搜索”键：用输入框的关键字搜索
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchClickListener.searchInput(activity);
            // Returning true consumes the search action; any other action returns false and keeps
            // the editor's default handling.
            return true;
        }
        return false;
    }
}
