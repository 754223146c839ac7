/*
 * End of a label move in SetRssView: removes the animated copy, shows the label at its origin view
 * again and clears pending so the view accepts the next move.
 */
package com.evderen.toutiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 移到其他栏目的动画结束：去掉浮动副本，显示新位置的栏目，可以再次移动
 */
final class ItemMoveEndListener extends AnimatorListenerAdapter {
    final ItemMoveTask task;
    final View movingLabel;

    ItemMoveEndListener(ItemMoveTask task, View movingLabel) {
        this.task = task;
        this.movingLabel = movingLabel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        task.rssView.removeView(movingLabel);
        task.sourceView.setVisibility(View.VISIBLE);
        task.rssView.pending = false;
    }
}
