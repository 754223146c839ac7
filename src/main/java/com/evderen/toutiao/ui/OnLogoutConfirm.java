/*
 * Logs out at once through ExitConfirmListener.logout, the same steps the confirm dialog runs,
 * with no second confirmation.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 点头像弹出的退出登录菜单：确定
 */
final class OnLogoutConfirm implements View.OnClickListener {
	private final UserCenterActivity activity;

	OnLogoutConfirm(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ExitConfirmListener.logout(activity);
	}
}
