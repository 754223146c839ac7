/*
 * Measures the image cache folder, formats the size as readable text and posts it to the UI thread
 * to fill memoryView.
 */
package com.evderen.toutiao.ui;

import android.text.format.Formatter;

import com.evderen.common.util.FileUtils;

/**
 * 在后台统计图片缓存目录的大小，回到主线程显示在“清除缓存”一行
 */
final class UserInfoLoader implements Runnable {
	private final UserCenterActivity activity;

	UserInfoLoader(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// formatFileSize turns a byte count into text, for example 1536 bytes becomes roughly "1.5
		// KB" depending on locale.
		final String size = Formatter.formatFileSize(activity, FileUtils.getFolderSize(activity.cacheDir()));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 页面已销毁时不再更新
				if (activity.pageState == 1) {
					activity.memoryView.setText(size);
				}
			}
		});
	}
}
