/*
 * On a long press of a subscribed channel, unless a move is pending, vibrates for 50 ms if a
 * vibrator exists, turns on drag mode and starts the shake animation on the pressed label.
 */
package com.evderen.toutiao.view;

import android.view.View;

/**
 * 长按已订阅的栏目：震动一下进入拖动排序，被按的栏目摇晃提示
 */
final class RssedLongClickListener implements View.OnLongClickListener {
    final SetRssView rssView;

    RssedLongClickListener(SetRssView rssView) {
        this.rssView = rssView;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (rssView.pending) {
            // Returning false leaves the long press unconsumed while a move is pending.
            return false;
        }
        if (rssView.vibrator != null) {
            rssView.vibrator.vibrate(50);
        }
        rssView.setMoveEnable(true);
        rssView.startShakeAnimation(v);
        return true;
    }
}
