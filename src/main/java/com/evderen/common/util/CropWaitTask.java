/*
 * Reads helper.bitmap, which must be set before run, and builds the image and crop rectangles. It
 * then posts to helper's handler, so the view's region list is changed and redrawn only on that
 * handler's thread.
 */
package com.evderen.common.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evderen.toutiao.view.CropRegion;

/**
 * 算出默认裁剪框（图片中央、短边五分之四的正方形），回到界面线程放到裁剪视图上
 */
public class CropWaitTask implements Runnable {

    private final ImageCropHelper helper;

    public CropWaitTask(ImageCropHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Bitmap bitmap = helper.bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float size = Math.min(width, height) * 4 / 5f;
        final Rect imageRect = new Rect(0, 0, width, height);
        // For a 1000 by 600 bitmap the side is 480, and the box runs from (260, 60) to (740, 540).
        final RectF cropRect = new RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        helper.handler.post(new Runnable() {
            @Override
            public void run() {
                CropRegion region = new CropRegion(helper.cropImageView, imageRect, cropRect);
                helper.cropImageView.cropRegions.add(region);
                helper.cropRegion = region;
                helper.cropImageView.invalidate();
            }
        });
    }
}
