/*
 * Timer tick that hands the UI update to the activity's handler and then lowers the activity's
 * second count by one.
 */
package com.evderen.toutiao.ui;

import java.util.TimerTask;

final class GetCodeCountdownTask extends TimerTask {

    final UserRegisterGetCodeActivity activity;

    GetCodeCountdownTask(UserRegisterGetCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Views are touched only inside the posted runnable, not on the timer thread.
        activity.handler.post(new GetCodeCountdownRunnable(this));
        activity.countdownSeconds--;
    }
}
