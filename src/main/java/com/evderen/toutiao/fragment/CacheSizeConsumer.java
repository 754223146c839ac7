package com.evderen.toutiao.fragment;

final class CacheSizeConsumer implements c.c.b_2 {
    private final UserCenterMainFragment fragment;

    CacheSizeConsumer(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object o) {
        // Expects an already formatted String and shows it as is.
        fragment.memoryText.setText((String) o);
    }
}
