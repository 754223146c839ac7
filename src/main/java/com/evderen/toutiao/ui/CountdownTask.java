/*
 * Runs once a second on a Timer thread and posts each tick to the activity's handler, because only
 * the main thread may change the button.
 */
package com.evderen.toutiao.ui;

import java.util.TimerTask;

/**
 * 重发验证码倒计时，每秒一次；计时线程不能改界面，交给 activity.handler 在主线程执行
 */
final class CountdownTask extends TimerTask {

	final ForgetPwdSecondActivity activity;

	CountdownTask(ForgetPwdSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// With countdown 3, the ticks show 3S, 2S, 1S, and the next tick re-enables the
				// button.
				if (activity.countdown > 0) {
					activity.sendAgainButton.setText(activity.countdown + "S");
					activity.sendAgainButton.setClickable(false);
					activity.countdown--;
				} else {
					activity.sendAgainButton.setText("重新发送");
					activity.sendAgainButton.setClickable(true);
					cancel();
				}
			}
		});
	}
}
