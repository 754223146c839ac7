package com.evderen.toutiao.fragment;

final class CacheDeleteDoneConsumer implements c.c.b_2 {
    private final UserCenterMainFragment fragment;

    CacheDeleteDoneConsumer(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object o) {
        // The dialog may be null; the size text is reset to 0.0B either way.
        if (fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
        fragment.memoryText.setText("0.0B");
    }
}
