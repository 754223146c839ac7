/*
 * Finishes a drag in SetRssView once the drop animation ends: the floating copy is removed, the
 * pressed label shown again, both references cleared, and the change listener, if set, gets the
 * subscribed channels in their new order.
 */
package com.evderen.toutiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evderen.toutiao.bean.ChannelListItemBean;

import java.util.LinkedHashSet;

/**
 * 拖动的栏目落位后：去掉浮动副本，显示落位的栏目，按新顺序通知已订阅栏目
 */
final class DragEndListener extends AnimatorListenerAdapter {
    final SetRssView rssView;

    DragEndListener(SetRssView rssView) {
        this.rssView = rssView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        rssView.removeView(rssView.movingView);
        rssView.pressedView.setVisibility(SetRssView.VISIBLE);
        rssView.movingView = null;
        rssView.pressedView = null;
        if (rssView.changeListener != null) {
            // The order follows the child order of rssedLabels; LinkedHashSet keeps it and drops
            // repeats, and children whose tag is not a ChannelListItemBean are skipped.
            LinkedHashSet<ChannelListItemBean> rssed = new LinkedHashSet<>();
            for (int i = 0; i < rssView.rssedLabels.getChildCount(); i++) {
                Object bean = rssView.rssedLabels.getChildAt(i).getTag();
                if (bean instanceof ChannelListItemBean) {
                    rssed.add((ChannelListItemBean) bean);
                }
            }
            rssView.changeListener.onRssedChanged(rssed);
        }
    }
}
