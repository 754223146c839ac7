/*
 * Does nothing on tap; the activity argument is accepted but not kept.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 点头像弹出的退出登录菜单：取消。MenuDialogs 已关闭菜单，仍保持登录
 */
final class OnLogoutCancel implements View.OnClickListener {

	OnLogoutCancel(UserCenterActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
