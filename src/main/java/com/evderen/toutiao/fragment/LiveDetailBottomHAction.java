/*
 * An Rx action that ignores the value it receives and calls subscribe on the live-detail bottom
 * fragment.
 */
package com.evderen.toutiao.fragment;

final class LiveDetailBottomHAction implements rx.functions.Action1 {
    private final LiveDetailBottomFragment fragment;

    LiveDetailBottomHAction(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void call(Object ignored) {
        fragment.subscribe();
    }
}
