/*
 * Rx Action1 run after cache deletion: dismisses the fragment's loading dialog when one exists and
 * resets the size label to "0.0B".
 */
package com.evderen.toutiao.fragment;

final class CacheDeleteDoneConsumer implements rx.functions.Action1 {
    private final UserCenterMainFragment fragment;

    CacheDeleteDoneConsumer(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        if (fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
        fragment.memoryText.setText("0.0B");
    }
}
