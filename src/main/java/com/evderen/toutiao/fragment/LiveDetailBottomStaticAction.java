package com.evderen.toutiao.fragment;

/**
 * Holds no state, so one shared instance serves every caller. The callback only calls the static
 * updateCollect.
 */
final class LiveDetailBottomStaticAction implements c.c.b_2 {
    private static final LiveDetailBottomStaticAction INSTANCE = new LiveDetailBottomStaticAction();

    private LiveDetailBottomStaticAction() {
    }

    public static c.c.b_2 getInstance() {
        return INSTANCE;
    }


    @Override
    public final void a(Object ignored) {
        LiveDetailBottomFragment.updateCollect();
    }
}
