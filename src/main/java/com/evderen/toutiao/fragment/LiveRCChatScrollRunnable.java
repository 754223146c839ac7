/*
 * Scrolls the chat list so its last item sits at offset 0 from the top. With 5 items, for example,
 * it scrolls to position 4.
 */
package com.evderen.toutiao.fragment;

final class LiveRCChatScrollRunnable implements Runnable {
    final LiveRCChatFragment fragment;

    LiveRCChatScrollRunnable(LiveRCChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int position = this.fragment.adapter.getItemCount() - 1;
        this.fragment.layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
