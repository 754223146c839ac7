/*
 * MyViewPager is a ViewPager that decides in dispatchTouchEvent whether its parents may take the
 * gesture. It holds the touch on finger-down and hands it back when the drag turns vertical. It
 * treats a release within 3 dp of the down point as a tap on the current page, which it reports to
 * ItemButtonListener.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.listener.ItemButtonListener;

public class MyViewPager extends ViewPager {
    private float downY;
    private float downX;
    /**
     * Reset to 1 on every finger-down and never changed, so every move is checked for its
     * direction.
     */
    private int gestureState = 1;
    String marker = "@";
    private ItemButtonListener itemButtonListener;
    private boolean pendingFlag = false;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float moveX = 0.0f;
        float moveY = 0.0f;
        float absDX;
        float absDY;
        switch (ev.getAction()) {
            // 按下时请求父控件不拦截事件
            case MotionEvent.ACTION_DOWN:
                // ViewGroup passes this request up the parent chain, so no ancestor steals the
                // gesture before its direction is known.
                requestDisallowInterceptTouchEvent(true);
                gestureState = 1;
                downX = ev.getX();
                downY = ev.getY();
                break;
            // 抬起时位移很小则视为点击当前页
            case MotionEvent.ACTION_UP:

                float upX = ev.getX();
                float upY = ev.getY();
                // Both axes must stay under 3 dp; a longer swipe in either direction is not a
                // click.
                if ((Math.abs(upX - downX) < CommonUtils.dip2px(this.getContext(), 3))) {
                    if ((Math.abs(upY - downY) < CommonUtils.dip2px(this.getContext(), 3))) {
                        if (itemButtonListener != null) {
                            itemButtonListener.onItemClick(MyViewPager.this, this.getCurrentItem());
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE: // 横向滑动时屏蔽父控件响应
                if (gestureState == 1) {
                    moveY = ev.getY();
                    moveX = ev.getX();
                    absDY = Math.abs(moveY - downY);
                    absDX = Math.abs(moveX - downX);
                    // A move whose vertical distance from the down point exceeds its horizontal
                    // distance lets parents intercept for vertical scrolling. Ties and horizontal
                    // moves stay with the pager.
                    if (absDY > absDX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL: // 事件取消时
                // Released on cancel so parents regain interception for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setItemBtnClickListener(ItemButtonListener itemButtonListener) {
        this.itemButtonListener = itemButtonListener;
    }
}
