/*
 * Rx Action1 that casts each emitted value to String and shows it in the fragment's memoryText
 * label.
 */
package com.evderen.toutiao.fragment;

final class CacheSizeConsumer implements rx.functions.Action1 {
    private final UserCenterMainFragment fragment;

    CacheSizeConsumer(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        fragment.memoryText.setText((String) o);
    }
}
