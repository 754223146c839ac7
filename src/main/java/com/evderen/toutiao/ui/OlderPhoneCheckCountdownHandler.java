/*
 * Runs a countdown on the code button with message 1. Each message lowers the activity's second
 * count. At zero it re-enables both code buttons, restores the label and shows the voice-verify
 * layout; otherwise it posts the same message again a second later.
 */
package com.evderen.toutiao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OlderPhoneCheckCountdownHandler extends Handler {

    final UserOlderPhoneCheckActivity activity;

    OlderPhoneCheckCountdownHandler(UserOlderPhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages with any other what value are ignored and do not advance the countdown.
        if (msg.what == 1) {
            activity.countdownSeconds--;
            if (activity.countdownSeconds == 0) {
                activity.codeButton.setEnabled(true);
                activity.voiceVerifyButton.setEnabled(true);
                activity.codeButton.setText("获取验证码");
                // The count is reset to 60 so the next countdown starts full; sending no further
                // message ends the loop.
                activity.countdownSeconds = 60;
                activity.voiceVerifyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.codeButton.setText(activity.countdownSeconds + "秒");
                activity.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
