/*
 * Confirm dialog handler for clearing the image cache; the dialog is dismissed in every case.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.util.FileUtils;
import com.evderen.toutiao.view.ConfirmDialog;

/**
 * “确认清除缓存？”：确定后在后台清空图片缓存目录，再重新统计显示大小
 */
final class ClearCacheListener implements ConfirmDialog.ConfirmClick {
	private final UserCenterActivity activity;

	ClearCacheListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(ConfirmDialog dialog, boolean isconfirm) {
		dialog.dismiss();
		if (!isconfirm) {
			return;
		}
		// Deletion runs on a new thread off the UI thread, and UserInfoLoader runs on that same
		// thread afterwards, so the size is recounted only after deletion ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteFolder(activity.cacheDir().getAbsolutePath(), false);
				new UserInfoLoader(activity).run();
			}
		}).start();
	}
}
