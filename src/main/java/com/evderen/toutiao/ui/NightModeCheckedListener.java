/*
 * Saves the switch state in two places: on the activity for the current page, and in preferences
 * as the string "true" or "false" for later reads.
 */
package com.evderen.toutiao.ui;

import android.widget.CompoundButton;

import com.evderen.common.preference.PreferenceUtils;

/**
 * 夜间模式开关：记入 "isNight"，之后弹出的菜单和对话框用深色
 */
final class NightModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final UserCenterActivity activity;

	NightModeCheckedListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.nightMode = isChecked;
		PreferenceUtils.putString("isNight", String.valueOf(isChecked));
	}
}
