/*
 * Gives a touched view focus on press or release if it does not already have it, then returns
 * false so the view still handles the touch itself.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点到网页时让网页取得焦点，页面里的输入框才能弹出键盘；触摸照常交给网页处理
 */
final class WebViewTouchListener implements View.OnTouchListener {

    final Activity activity;

    WebViewTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only down and up events are checked, so move events never request focus.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
