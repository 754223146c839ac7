package com.evderen.toutiao.fragment;

/**
 * Forwards the callback to the fragment's subscribe; the argument is unused.
 */
final class LiveDetailBottomHAction implements c.c.b_2 {
    private final LiveDetailBottomFragment fragment;

    LiveDetailBottomHAction(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void a(Object ignored) {
        fragment.subscribe();
    }
}
