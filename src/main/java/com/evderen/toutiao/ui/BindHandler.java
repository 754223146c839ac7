/*
 * Drives the verification-code countdown on the bind page through self-rescheduled messages with
 * what 1.
 */
package com.evderen.toutiao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 绑定手机页的验证码倒计时：每条消息 1 减一秒，并在一秒后发下一条，减到 0 时恢复按钮
 */
final class BindHandler extends Handler {

	final AccountBindActivity activity;

	BindHandler(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// At 0 the counter resets to 60 for the next request and both code options are
			// re-enabled; otherwise the button shows the seconds left, for example "59秒", and the
			// next tick is scheduled.
			activity.countdown--;
			if (activity.countdown == 0) {
				activity.countdown = 60;
				activity.codeButton.setEnabled(true);
				activity.voiceVerifyView.setEnabled(true);
				activity.codeButton.setText("重新获取");
				activity.voiceVerifyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.codeButton.setText(activity.countdown + "秒");
				activity.handler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}
}
