/*
 * TimerTask that raises the keyboard for the search field. run() executes on the Timer's
 * background thread, so the work is posted to the field's UI thread.
 */
package com.evderen.toutiao.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 打开搜索页后弹出软键盘（在 Timer 线程上运行，交给输入框所在的主线程）
 */
final class ShowKeyboardTask extends TimerTask {
    final SearchActivity activity;

    ShowKeyboardTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // A flags value of 0 requests an ordinary show, unlike the SHOW_FORCED used by the
                // reply dialog.
                imm.showSoftInput(activity.searchEdit, 0);
            }
        });
    }
}
