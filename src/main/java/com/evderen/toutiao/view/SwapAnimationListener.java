/*
 * Animator end handler attached to each child that moves aside for an insert. Only the instance
 * whose key equals position adds insertView at position and clears the group's animating state, so
 * the view is added once, however many animations finish.
 */
package com.evderen.toutiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 插入预览的让位动画结束：由插入点上那个子 View 的动画把新 View 放进 position，并结束动画状态
 */
final class SwapAnimationListener extends AnimatorListenerAdapter {
    final WrapViewGroup group;
    final int key;
    final View insertView;
    final int position;

    SwapAnimationListener(WrapViewGroup group, int key, View insertView, int position) {
        this.group = group;
        this.key = key;
        this.insertView = insertView;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (key == position) {
            group.addView(insertView, position);
            WrapViewGroup.setAnimating(group, false);
        }
    }
}
