package com.evderen.toutiao.fragment;

final class LiveDetailBottomCallback implements c.c.b_2 {
    private final LiveDetailBottomFragment fragment;

    LiveDetailBottomCallback(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object o) {
        // The argument is ignored; any call opens the share dialog.
        fragment.showShareDialog();
    }
}
