/*
 * Animator end handler used when WrapViewGroup swaps views. Several animations may share it, but
 * the insertView.getParent() check lets only the first one act. That one removes insertView, puts
 * destinationView at originPosition and clears the group's animating state. Later calls find
 * insertView detached and do nothing.
 */
package com.evderen.toutiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 互换动画结束：第一个结束的动画把 insertView 换成 originPosition 上的 destinationView，并结束动画状态
 */
final class SwapAnimationEndListener extends AnimatorListenerAdapter {
    final WrapViewGroup group;
    final int targetIndex;
    final View insertView;
    final View destinationView;
    final int originPosition;

    SwapAnimationEndListener(WrapViewGroup group, int targetIndex, View insertView, View destinationView, int originPosition) {
        this.group = group;
        this.targetIndex = targetIndex;
        this.insertView = insertView;
        this.destinationView = destinationView;
        this.originPosition = originPosition;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (insertView.getParent() == group) {
            group.removeView(insertView);
            group.addView(destinationView, originPosition);
            WrapViewGroup.setAnimating(group, false);
        }
    }
}
