/*
 * Reuses GalleryPhotoTask with photoPath as its path, adding a fallback step that runs before the
 * shared processing in super.run.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evderen.common.util.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * 拍照返回后处理 takePhoto 指定的照片文件；相机没有写这个文件而只返回了缩略图（"data"）时，先把缩略图存到那里
 */
final class CameraPhotoTask extends GalleryPhotoTask {
	private final Intent data;

	CameraPhotoTask(UserCenterActivity activity, Intent data) {
		super(activity, activity.photoPath);
		this.data = data;
	}

	@Override
	public void run() {
		File file = new File(path);
		// A null result Intent means there is no thumbnail, and the file is then processed as it
		// is.
		Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (!file.exists() && thumbnail != null) {
			try {
				CommonUtils.saveBitmap(activity, path, thumbnail, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
