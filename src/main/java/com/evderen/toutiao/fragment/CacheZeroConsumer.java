/*
 * Rx Action1 that ignores its value and resets the fragment's memoryText label to "0.0B".
 */
package com.evderen.toutiao.fragment;

final class CacheZeroConsumer implements rx.functions.Action1 {
    private final UserCenterMainFragment fragment;

    CacheZeroConsumer(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        fragment.memoryText.setText("0.0B");
    }
}
