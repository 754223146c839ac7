/*
 * Runs on the activity handler's thread once per timer tick. It shows the remaining seconds on the
 * code button, or at zero or below it restores a resend label and makes the button clickable
 * again.
 */
package com.evderen.toutiao.ui;

final class GetCodeCountdownRunnable implements Runnable {

    final GetCodeCountdownTask task;

    GetCodeCountdownRunnable(GetCodeCountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.countdownSeconds > 0) {
            // 修改内容
            task.activity.codeButton.setText(task.activity.countdownSeconds + "S");
            task.activity.codeButton.setClickable(false);
        } else {
            task.activity.codeButton.setText("重新发送");
            task.activity.codeButton.setClickable(true);
            // Cancelling the timer stops further ticks from GetCodeCountdownTask, so the zero
            // branch does not repeat every second.
            task.activity.timer.cancel();
            task.activity.resetCodeButton(null);
        }
    }
}
