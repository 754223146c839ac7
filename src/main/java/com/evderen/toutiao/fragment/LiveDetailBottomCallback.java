/*
 * An RxJava Action1 that ignores the emitted value and opens the live detail fragment's share
 * dialog on every call.
 */
package com.evderen.toutiao.fragment;

final class LiveDetailBottomCallback implements rx.functions.Action1 {
    private final LiveDetailBottomFragment fragment;

    LiveDetailBottomCallback(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        fragment.showShareDialog();
    }
}
