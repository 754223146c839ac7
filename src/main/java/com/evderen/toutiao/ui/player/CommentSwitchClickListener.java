/*
 * Toggles the chat overlay on the video. The list's current visibility decides the new state, and
 * the on and off switch icons are set to opposite states so exactly one of them shows.
 */
package com.evderen.toutiao.ui.player;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 显示或隐藏视频上的聊天消息（“开”按钮可见时消息隐藏）
 */
public final class CommentSwitchClickListener implements View.OnClickListener {
    private final LivePlayer player;

    public CommentSwitchClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and is switched to
        // shown.
        boolean show = player.commentListView.getVisibility() != View.VISIBLE;
        player.commentListView.setVisibility(show ? View.VISIBLE : View.GONE);
        player.commentSwitchOn.setVisibility(show ? View.GONE : View.VISIBLE);
        player.commentSwitchOff.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
