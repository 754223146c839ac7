/*
 * Handler that keeps a reference to the activity but overrides no message handling.
 */
package com.evderen.toutiao.ui;

import android.os.Handler;

final class GetCodeHandler extends Handler {

    final UserRegisterGetCodeActivity activity;

    GetCodeHandler(UserRegisterGetCodeActivity activity) {
        this.activity = activity;
    }

}
