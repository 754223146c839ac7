/*
 * Pinch-zoom handler for the gallery's selected MyImageView. On ACTION_DOWN it records the image's
 * current scale, and on two-finger moves it scales that by the ratio of the current finger
 * distance to the first measured one. It returns false so the touch events still go on to the
 * gallery.
 */
package com.evderen.toutiao.view;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {


    final PicGallery gallery;
    float startDistance;
    float startScale;

    ZoomTouchListener(PicGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        View selected = gallery.getSelectedView();
        if (selected instanceof MyImageView) {
            // Updated on every touch, before the action is checked.
            gallery.selectedImageView = (MyImageView) selected;

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A distance of 0 means none has been measured yet; the first two-finger move
                // stores it instead of zooming.
                startDistance = 0;
                startScale = gallery.selectedImageView.getScale();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 2) {
                float x = ev.getX(0) - ev.getX(1);
                float y = ev.getY(0) - ev.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                if (startDistance == 0) {
                    startDistance = value;
                } else {
                    // Example: with a start distance of 200 px, a current distance of 300 px and a
                    // start scale of 1.0, the zoom is 1.5.
                    float scale = value / startDistance;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                    // ev.getX(1) + x equals ev.getX(0), and likewise for y, so the zoom is centred
                    // on the first pointer.
                    gallery.selectedImageView.zoomTo(scale * startScale, ev.getX(1) + x, ev.getY(1) + y);
                }
            }
        }
        return false;
    }
}
