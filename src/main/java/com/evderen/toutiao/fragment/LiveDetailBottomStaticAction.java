/*
 * A stateless Rx action that ignores its value and calls the static updateCollect of the
 * live-detail bottom fragment.
 */
package com.evderen.toutiao.fragment;

final class LiveDetailBottomStaticAction implements rx.functions.Action1 {
    /**
     * It holds no state, so one instance is shared and getInstance always returns it.
     */
    private static final LiveDetailBottomStaticAction INSTANCE = new LiveDetailBottomStaticAction();

    private LiveDetailBottomStaticAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }


    @Override
    public final void call(Object ignored) {
        LiveDetailBottomFragment.updateCollect();
    }
}
