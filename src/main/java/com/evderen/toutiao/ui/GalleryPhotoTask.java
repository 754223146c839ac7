/*
 * Runs processPhoto off the main thread so the work on the picked photo does not freeze the
 * screen. The progress dialog is shown before that work and dismissed after it, both through
 * runOnUiThread.
 */
package com.evderen.toutiao.ui;

/**
 * 在后台摆正选好的照片（processPhoto 处理完会让 MessageHandler 打开裁剪页），其间显示等待框
 */
class GalleryPhotoTask extends Thread {
	final UserCenterActivity activity;
	final String path;

	GalleryPhotoTask(UserCenterActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showProgressDialog();
			}
		});
		activity.processPhoto(path);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissProgressDialog();
			}
		});
	}
}
