/*
 * Logs the user out from the user center, either after the confirm dialog or directly through
 * logout(). Logout sends the server request, wipes the stored login fields, resets the page to its
 * logged-out look and posts a LoginStateChangeEvent so other screens update.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.view.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * “确认退出登录吗”：确定后退出登录
 */
final class ExitConfirmListener implements ConfirmDialog.ConfirmClick {
	private final UserCenterActivity activity;

	ExitConfirmListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(ConfirmDialog dialog, boolean isconfirm) {
		// The dialog closes on either answer; only confirm logs out.
		dialog.dismiss();
		if (isconfirm) {
			logout(activity);
		}
	}

	/**
	 * 通知服务器退出，清掉本机的登录信息，页面回到未登录的样子，并通知其他页面
	 */
	static void logout(UserCenterActivity activity) {
		// The request is only sent here. Local state is cleared right away without waiting for the
		// response.
		activity.sendRequest(EvderenApi.logout(activity, activity));
		PreferenceUtils.putInt("loginStatus", 0);
		PreferenceUtils.putString("uid", "");
		PreferenceUtils.putString("username", "");
		PreferenceUtils.putString("avatarSize1", "");
		PreferenceUtils.putString("avatarSize2", "");
		PreferenceUtils.putString("bitmaptype", "");
		PreferenceUtils.putString("filename", "");

		activity.exitLayout.setVisibility(View.GONE);
		activity.collectButton.setVisibility(View.GONE);
		activity.commentButton.setVisibility(View.GONE);
		activity.userNameView.setText("");
		activity.userNameView.setVisibility(View.GONE);
		activity.changeButton.setBackgroundResource(R.drawable.btn_change_selector);
		activity.loginAvatar.setImageDrawable(null);
		activity.loginAvatar.setBackgroundResource(R.drawable.icon_denglu);
		activity.loginLayout.setBackground(null);
		ToastUtils.show(activity, "退出登录成功");
		// Posted last, after the stored fields are cleared, so subscribers that read them see the
		// logged-out state.
		EventBus.getDefault().post(new LoginStateChangeEvent());
	}
}
