/*
 * Updates the user centre page on the main thread once an avatar bitmap message arrives.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderen.common.util.CommonUtils;

/**
 * 收到 CommonUtils.loadAvatar 读到的头像（what 100，obj 为 Bitmap）：显示头像，并把它模糊后作页头背景
 */
final class AvatarHandler extends Handler {
	private final UserCenterActivity activity;

	AvatarHandler(UserCenterActivity activity) {
		// Uses the main looper, so these view updates always run on the UI thread, whichever
		// thread sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 页面已销毁时不再更新
		if (msg.what != 100 || activity.pageState == 2) {
			return;
		}
		Bitmap map = (Bitmap) msg.obj;
		activity.loginAvatar.setBackgroundDrawable(null);
		// The scaled copy goes to the avatar view, while the original bitmap is the one that gets
		// blurred.
		activity.loginAvatar.setImageBitmap(CommonUtils.scaleBitmap(map, 350.0F));
		activity.blurBackground(activity.loginLayout, map);
	}
}
