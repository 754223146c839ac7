/*
 * Image view for cropping: the bitmap is fitted and centred through an image matrix, crop regions
 * are drawn on top, and drags move the first region. Regions hold image coordinates, so drawing
 * and dragging both go through the current matrix to convert between screen and image space.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪头像的图片视图：图片居中适配显示，上面画裁剪框，手指拖动裁剪框
 */
public class CropImageView extends ImageView {

    public final List<CropRegion> cropRegions = new ArrayList<>();
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the matrix set in fitImage the one actually used for drawing.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 换图；resetMatrix 为 true 时重新按视图大小居中适配
     */
    public void resetImageBitmap(Bitmap bitmap, boolean resetMatrix) {
        setImageBitmap(bitmap);
        if (resetMatrix) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        // Without a drawable or before the first layout there is nothing to fit; onSizeChanged
        // calls this again once a size exists.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio: a 400x300 image in a 1000x1000 view scales by 2.5 to
        // 1000x750, centred with 125 px above and below.
        matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropRegion region : cropRegions) {
            region.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no regions the touch is not consumed and the view acts like a plain image.
        if (cropRegions.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 屏幕位移换算成图片坐标
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                // One scale serves both axes because the CENTER fit scales them equally; at scale
                // 2.5 a 50 px finger move shifts the crop by 20 image units.
                float scale = values[Matrix.MSCALE_X];
                cropRegions.get(0).moveBy((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        return true;
    }
}
