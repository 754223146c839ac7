/*
 * Dismisses the activity's dialog when the reset-error prompt's button is clicked, leaving the
 * reset page open, unlike PasswordSuccessDismissListener.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 重置密码出错的提示框按确定后关闭
 */
final class ResetErrorDismissListener implements View.OnClickListener {

	final ForgetPwdSecondActivity activity;

	ResetErrorDismissListener(ForgetPwdSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.dialog.dismiss();
	}
}
