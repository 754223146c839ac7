/*
 * Base activity that closes itself on a rightward fling; a GestureDetector is made lazily on the
 * first touch and sees every event before normal dispatch.
 */
package com.evderen.toutiao.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evderen.toutiao.ui.base.BaseActivity;

/**
 * 可向右滑动返回的页面基类：canSlideBack() 为 true 时，向右快速滑动关闭页面
 */
public abstract class BaseSlideActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    public boolean canSlideBack() {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Needs more than 200 px of rightward travel with vertical drift under half of it: dx 300
        // with dy 100 closes (100 < 150), dy 160 does not.
        if (canSlideBack() && e1 != null && e2.getX() - e1.getX() > 200
                && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return BaseSlideActivity.this.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // When the detector consumes an event, super.dispatchTouchEvent is skipped and child views
        // never see it.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
