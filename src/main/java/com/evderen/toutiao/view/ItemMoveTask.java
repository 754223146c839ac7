/*
 * Animates a new channel label from a given start point to where sourceView sits. It builds the
 * label from sourceView's ChannelListItemBean tag through SetRssView.createLabelView, places it at
 * targetX and targetY inside rssView, and moves it there over 300 ms at constant speed. When the
 * move ends, ItemMoveEndListener receives this task and the new label.
 */
package com.evderen.toutiao.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evderen.toutiao.bean.ChannelListItemBean;

final class ItemMoveTask implements Runnable {

    final float targetX, targetY;
    final TextView sourceView;
    final SetRssView rssView;
    final View movingView;

    ItemMoveTask(SetRssView rssView, TextView sourceView, float targetX, float targetY, View movingView) {
        this.rssView = rssView;
        this.sourceView = sourceView;
        this.targetX = targetX;
        this.targetY = targetY;
        this.movingView = movingView;
    }

    @Override
    public final void run() {
        // The layout's position plus the child's offset turns sourceView's position within
        // otherRssLabelLayout into the coordinates of that layout's parent.
        float sourceX = rssView.otherRssLabelLayout.getX() + sourceView.getX();
        float sourceY = rssView.otherRssLabelLayout.getY() + sourceView.getY();
        View rssLabel = SetRssView.createLabelView(rssView, (ChannelListItemBean) sourceView.getTag(), true);
        rssLabel.setX(targetX);
        rssLabel.setY(targetY);
        rssView.addView(rssLabel);
        // Each PropertyValuesHolder is given one value, so the animation runs from the x and y set
        // just above to sourceX and sourceY.
        ObjectAnimator moveAnimator =
                ObjectAnimator.ofPropertyValuesHolder(rssLabel,
                        PropertyValuesHolder.ofFloat("x", sourceX),
                        PropertyValuesHolder.ofFloat("y", sourceY)
                ).setDuration(300);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addListener(new ItemMoveEndListener(this, rssLabel));
        moveAnimator.start();
    }
}
