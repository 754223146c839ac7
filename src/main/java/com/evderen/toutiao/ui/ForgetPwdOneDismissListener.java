/*
 * Closes whatever dialog the activity holds in its dialog field when OK is tapped, and does
 * nothing else.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 忘记密码第一页的提示框（号码错误、未注册、网络错误）按确定后关闭
 */
final class ForgetPwdOneDismissListener implements View.OnClickListener {

	final ForgetPwdOneActivity activity;

	ForgetPwdOneDismissListener(ForgetPwdOneActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.dialog.dismiss();
	}
}
