/*
 * Turns the push switch into 1 or 0. When that differs from the stored "pushStatus", it keeps the
 * value in pushFlag and sends updatePushStatus.
 */
package com.evderen.toutiao.ui;

import android.widget.CompoundButton;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;

/**
 * 通知开关：1 接收通知，0 屏蔽通知；服务器确认后 onNetSuccess 才写入 "pushStatus"
 */
final class PushCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final UserCenterActivity activity;

	PushCheckedListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int push = isChecked ? 1 : 0;
		// onResume 按已存的设置勾选时不发请求
		if (push == PreferenceUtils.getInt("pushStatus", 1)) {
			return;
		}
		activity.pushFlag = push;
		activity.sendRequest(EvderenApi.updatePushStatus(activity, activity, push));
	}
}
