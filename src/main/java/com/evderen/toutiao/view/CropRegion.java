/*
 * Crop rectangle kept in image coordinates and clamped to the image bounds; the owning view's
 * matrix maps it to the screen each time it is drawn.
 */
package com.evderen.toutiao.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 裁剪框：cropRect 用图片坐标，只能在 imageRect 内移动；画出时框外变暗
 */
public class CropRegion {

    final CropImageView view;
    final Rect imageRect;
    public final RectF cropRect;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropRegion(CropImageView view, Rect imageRect, RectF cropRect) {
        this.view = view;
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    /**
     * 按图片坐标平移 dx、dy，不出图片边界
     */
    void moveBy(float dx, float dy) {
        // Example: image 0..400 and crop 10..210 with dx -30 gives max(-10, min(-30, 190)) = -10,
        // so the frame stops at the left edge.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    void draw(Canvas canvas) {
        RectF onScreen = new RectF();
        view.getImageMatrix().mapRect(onScreen, cropRect);
        Path outside = new Path();
        outside.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
        // The inner rectangle winds opposite to the outer one, so under the default non-zero fill
        // only the area outside the frame is shaded.
        outside.addRect(onScreen, Path.Direction.CCW);
        canvas.drawPath(outside, shadePaint);
        canvas.drawRect(onScreen, borderPaint);
    }
}
