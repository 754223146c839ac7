/*
 * Dialog show listener, made through newInstance, that calls the fragment's showCommentInput as
 * soon as the dialog appears on screen.
 */
package com.evderen.toutiao.fragment;

import android.content.DialogInterface;

final class UserCenterDialogShowListener implements DialogInterface.OnShowListener {
    private final UserCenterMainFragment fragment;

    private UserCenterDialogShowListener(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnShowListener newInstance(UserCenterMainFragment fragment) {
        return new UserCenterDialogShowListener(fragment);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        fragment.showCommentInput();
    }
}
