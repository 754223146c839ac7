/*
 * Closes the success dialog, opens LoginActivity and finishes the reset page, so pressing back
 * does not return to it.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * “密码修改成功，请重新登录”按确定后：关闭提示框和本页，打开登录页
 */
final class PasswordSuccessDismissListener implements View.OnClickListener {

	final ForgetPwdSecondActivity activity;

	PasswordSuccessDismissListener(ForgetPwdSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		// Reports the click to VdsAgent before the real handling.
		VdsAgent.onClick(this, v);
		// The dialog is dismissed before finish() so its window is not left attached to a finished
		// activity.
		activity.dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
