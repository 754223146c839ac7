/*
 * Dialog key listener that consumes the back key, so back does not close the dialog, and passes
 * every other key on.
 */
package com.evderen.toutiao.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UserInfoBackKeyListener implements DialogInterface.OnKeyListener {

    final UserInfoActivity activity;

    UserInfoBackKeyListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event as handled, for both key down and key up; false lets the
        // dialog process the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
