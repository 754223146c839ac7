/*
 * Built with no looper, so it binds to the looper of the thread that constructs it.
 */
package com.evderen.toutiao.ui;

import android.os.Handler;

/**
 * 重置密码页的主线程 Handler，计时任务经它回到主线程更新界面
 */
final class NetResponseHandler extends Handler {

	final ForgetPwdSecondActivity activity;

	NetResponseHandler(ForgetPwdSecondActivity activity) {
		this.activity = activity;
	}
}
