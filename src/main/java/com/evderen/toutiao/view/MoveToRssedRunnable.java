/*
 * Animates a channel moving into the subscribed list. A floating copy built from oldLabel's bean
 * starts at (startX, startY) in SetRssView and slides linearly for 300 ms to the new label's spot;
 * at the end the copy is removed, the new label shown, and pending cleared so another move can
 * start.
 */
package com.evderen.toutiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evderen.toutiao.bean.ChannelListItemBean;

/**
 * 加入已订阅的移动动画：浮动副本从原位置（startX, startY）飞到新位置，结束后显示新栏目。
 * insertPoint 不为空时是预留的插入点（rssedLabels 坐标），否则取新栏目自己的位置
 */
final class MoveToRssedRunnable implements Runnable {
    final SetRssView rssView;
    final Point insertPoint;
    final TextView newLabel;
    final float startX, startY;
    final View oldLabel;

    MoveToRssedRunnable(SetRssView rssView, Point insertPoint, TextView newLabel, float startX, float startY, View oldLabel) {
        this.rssView = rssView;
        this.insertPoint = insertPoint;
        this.newLabel = newLabel;
        this.startX = startX;
        this.startY = startY;
        this.oldLabel = oldLabel;
    }

    @Override
    public final void run() {
        // Adding the position of rssedLabels turns its local coordinates into SetRssView
        // coordinates; rssedLabels at (0, 200) with insertPoint (120, 40) gives (120, 240).
        // newLabel's own position is only meaningful once it has been laid out.
        float targetX = rssView.rssedLabels.getX() + (insertPoint != null ? insertPoint.x : newLabel.getX());
        float targetY = rssView.rssedLabels.getY() + (insertPoint != null ? insertPoint.y : newLabel.getY());
        // oldLabel must carry a ChannelListItemBean tag, or the cast fails.
        final View floating = SetRssView.createLabelView(rssView, (ChannelListItemBean) oldLabel.getTag(), true);
        floating.setX(startX);
        floating.setY(startY);
        // Added last, the copy draws above the other children.
        rssView.addView(floating);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(floating,
                PropertyValuesHolder.ofFloat("x", targetX),
                PropertyValuesHolder.ofFloat("y", targetY)).setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rssView.removeView(floating);
                newLabel.setVisibility(View.VISIBLE);
                rssView.pending = false;
            }
        });
        animator.start();
    }
}
