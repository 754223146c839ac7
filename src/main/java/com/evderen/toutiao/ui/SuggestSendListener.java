/*
 * Sends the text from the feedback dialog through the activity's sendSuggestion when the send
 * button is tapped.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 意见框的发送按钮
 */
final class SuggestSendListener implements View.OnClickListener {
	private final UserCenterActivity activity;

	SuggestSendListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendSuggestion();
	}
}
