/*
 * Turns the voice switch into 1 or 2. When the user is logged in and the value differs from the
 * stored "voiceType", it is kept in manFlag and sent with updateVoiceType.
 */
package com.evderen.toutiao.ui;

import android.widget.CompoundButton;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.ui.base.BaseActivity;

/**
 * 朗读声音开关：勾选为 1（男声），否则为 2。登录时发给服务器，确认后 onNetSuccess 写入
 * "voiceType" 和 "isManVoice"；未登录只写本机的 "isManVoice"
 */
final class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final UserCenterActivity activity;

	SoundCheckedListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int voice = isChecked ? 1 : 2;
		if (BaseActivity.isLoggedIn()) {
			// onResume 按已存的设置勾选时不发请求
			if (String.valueOf(voice).equals(PreferenceUtils.getString("voiceType", "1"))) {
				return;
			}
			activity.manFlag = voice;
			activity.sendRequest(EvderenApi.updateVoiceType(activity, activity, voice));
		} else {
			// When logged out, the choice goes straight to preferences as an int, with no request.
			PreferenceUtils.putInt("isManVoice", voice);
		}
	}
}
