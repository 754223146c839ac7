/*
 * Bound to the main looper, so the crop page can be started from a message sent by any thread. It
 * acts only on what 10, and only while the activity is still open.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 个人设置页换头像：照片摆正后（what 10，obj 为图片路径）打开裁剪页，裁剪结果以请求码 4 回到 UserCenterActivity
 */
final class MessageHandler extends Handler {
	private final UserCenterActivity activity;

	MessageHandler(UserCenterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 10 || activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("path", (String) msg.obj);
		activity.startActivityForResult(intent, 4);
	}
}
