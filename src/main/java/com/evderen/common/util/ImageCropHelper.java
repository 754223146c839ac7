/*
 * Holds one avatar crop session: the bitmap, the crop region and the cropped flag, which
 * CropImageView and CropWaitTask also read. rotate replaces the bitmap, drops the old region and
 * reruns the default-region step. runWithWait posts messages 2000 and 2001 around a background
 * task, so the handler can show and hide a wait prompt. saveImage writes the result to a fixed
 * cache file.
 */
package com.evderen.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import com.evderen.toutiao.view.CropImageView;
import com.evderen.toutiao.view.CropRegion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：保存待裁剪的图和裁剪框，旋转图片，在后台放好默认裁剪框，把结果存成文件
 */
public class ImageCropHelper {

    public final Context context;
    public final CropImageView cropImageView;
    /** 收等待开始（2000）与结束（2001）消息 */
    public final Handler handler;
    public Bitmap bitmap;
    public CropRegion cropRegion;
    /** 已按裁剪框截取过 */
    public boolean cropped;

    public ImageCropHelper(Context context, CropImageView cropImageView, Handler handler) {
        this.context = context;
        this.cropImageView = cropImageView;
        this.handler = handler;
    }

    /** 发出等待开始（obj 为提示文字），在后台线程执行 task，结束后发出等待结束 */
    public void runWithWait(String message, final Runnable task, final Handler handler) {
        // The start message is posted before the thread starts, so the handler always gets 2000
        // before 2001. The handler parameter, not the field, receives both messages.
        handler.sendMessage(handler.obtainMessage(2000, message));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Sent in finally, so the wait prompt is dismissed even when the task throws.
                    handler.sendEmptyMessage(2001);
                }
            }
        }).start();
    }

    /** 旋转 degrees 度，并重新放上默认裁剪框 */
    public void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotation builds a new bitmap, and at 90 or 270 degrees its width and height swap.
        // Any earlier region would no longer fit, so it is cleared below.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        cropped = false;
        cropRegion = null;
        cropImageView.cropRegions.clear();
        cropImageView.resetImageBitmap(bitmap, true);
        // Runs after the view has the rotated bitmap, so the default region is computed for the
        // new size.
        new CropWaitTask(this).run();
    }

    /** 存为缓存目录下的 JPEG，返回路径；写入失败时返回 null */
    public String saveImage(Bitmap image) {
        // The file name is fixed, so each save overwrites the previous crop.
        File file = new File(context.getCacheDir(), "crop_avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Only an IOException from opening, writing or closing the stream gives null.
            return null;
        }
    }
}
