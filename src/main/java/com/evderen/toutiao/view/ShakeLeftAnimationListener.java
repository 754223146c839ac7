/*
 * One half of a two-listener loop. When the left rotation ends, it starts the right rotation on
 * the same view for as long as SetRssView.moveEnabled is non-zero; ShakeRightAnimationListener
 * does the reverse. Once drag mode is off, the chain stops here and shakeLeftDone is set.
 */
package com.evderen.toutiao.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 左摆结束接右摆，拖动模式结束后停下
 */
final class ShakeLeftAnimationListener implements Animation.AnimationListener {
    final SetRssView rssView;
    final Animation rotateLeft;
    final View view;
    final Animation rotateRight;

    ShakeLeftAnimationListener(SetRssView rssView, Animation rotateLeft, View view, Animation rotateRight) {
        this.rssView = rssView;
        this.rotateLeft = rotateLeft;
        this.view = view;
        this.rotateRight = rotateRight;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (rssView.moveEnabled != 0) {
            view.startAnimation(rotateRight);
        } else {
            // Records that the swing chain stopped after a left swing.
            rssView.shakeLeftDone = true;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
