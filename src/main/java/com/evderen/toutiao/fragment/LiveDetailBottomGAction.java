/*
 * An Rx action that ignores the value it receives and calls showPay on the live-detail bottom
 * fragment.
 */
package com.evderen.toutiao.fragment;

final class LiveDetailBottomGAction implements rx.functions.Action1 {
    private final LiveDetailBottomFragment fragment;

    LiveDetailBottomGAction(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void call(Object ignored) {
        fragment.showPay();
    }
}
