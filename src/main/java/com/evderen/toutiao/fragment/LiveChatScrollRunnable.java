/*
 * Scrolls the live chat list so its last item sits at the top edge with offset 0.
 */
package com.evderen.toutiao.fragment;

final class LiveChatScrollRunnable implements Runnable {
    final LiveChatFragment fragment;

    LiveChatScrollRunnable(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        //定位到指定位置显示
        int offset = fragment.adapter.getItemCount() - 1;
        fragment.layoutManager.scrollToPositionWithOffset(offset, 0);
    }
}
