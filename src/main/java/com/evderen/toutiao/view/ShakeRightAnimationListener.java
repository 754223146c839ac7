/*
 * The other half of the shake loop. When the right rotation ends, it starts the left rotation on
 * the same view for as long as SetRssView.moveEnabled is non-zero; ShakeLeftAnimationListener
 * starts right again. When drag mode is off, the chain stops here and shakeRightDone is set.
 */
package com.evderen.toutiao.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 右摆结束接左摆，拖动模式结束后停下
 */
final class ShakeRightAnimationListener implements Animation.AnimationListener {
    final SetRssView rssView;
    final Animation rotateRight;
    final View view;
    final Animation rotateLeft;

    ShakeRightAnimationListener(SetRssView rssView, Animation rotateRight, View view, Animation rotateLeft) {
        this.rssView = rssView;
        this.rotateRight = rotateRight;
        this.view = view;
        this.rotateLeft = rotateLeft;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (rssView.moveEnabled != 0) {
            view.startAnimation(rotateLeft);
        } else {
            // Records that the swing chain stopped after a right swing.
            rssView.shakeRightDone = true;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
