/*
 * Listener for the grid's shift animations during a channel drag. Any start locks the grid; only
 * the animation whose string matches animationTag swaps the channels in the adapter, moves the
 * drag and hidden positions to the target, and unlocks.
 */
package com.evderen.toutiao.view;

import android.view.animation.Animation;

import com.evderen.toutiao.adapter.ChannelGridAdapter;

/**
 * 拖动时格子让位的动画：动画中不再计算新位置；目标格子的动画结束后把拖动的频道换到目标位置
 */
final class DragAnimationListener implements Animation.AnimationListener {
    final DragGridView grid;

    DragAnimationListener(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        grid.isDragLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Other animations end without unlocking, so the lock holds until the tagged one finishes.
        if (animation.toString().equals(grid.animationTag)) {
            ((ChannelGridAdapter) grid.getAdapter()).exchange(grid.dragPosition, grid.targetPosition);
            grid.dragPosition = grid.targetPosition;
            grid.hiddenPosition = grid.targetPosition;
            grid.isDragLocked = false;
        }
    }
}
