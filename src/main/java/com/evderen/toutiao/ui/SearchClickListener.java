/*
 * Search button handler. searchInput holds the shared steps, so the keyboard's search key runs
 * exactly the same logic.
 */
package com.evderen.toutiao.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点“搜索”按钮：用输入框的关键字搜索
 */
final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        searchInput(activity);
    }

    /** 读输入框的关键字并搜索（为空只提示），然后收起软键盘；软键盘的“搜索”键也走这里 */
    static void searchInput(SearchActivity activity) {
        // Trimming means "  abc " searches for "abc", and input made only of spaces counts as
        // empty.
        String key = activity.searchEdit.getText().toString().trim();
        if (key.length() == 0) {
            ToastUtils.show(activity, "需要输入关键字");
        } else {
            // keyword is stored before search() because SearchLoadMoreListener later reads it to
            // fetch further pages.
            activity.keyword = key;
            activity.search();
        }
        // The keyboard is hidden whether or not a search ran.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
    }
}
