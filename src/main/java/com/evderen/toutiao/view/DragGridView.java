/*
 * DragGridView is a grid of channel cells that lets the user drag one cell while the others slide
 * aside to make room. Each finger-down caught in onInterceptTouchEvent installs a fresh
 * DragLongClickListener holding that event. onTouchEvent then moves a floating copy of the cell,
 * held in dragView and shown through windowManager with dragLayoutParams, and animates the cells
 * between the hidden cell and the cell under the finger. On finger-up or cancel the floating view
 * is removed and ChannelGridAdapter is switched back to normalMode and refreshed.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.adapter.ChannelGridAdapter;

public class DragGridView extends GridView {

    public int downX;  // down事件在屏幕方向上x的坐标
    public int downY;  // down事件在屏幕方向上y的坐标

    public int lastDownX;
    public int lastDownY;

    public int dragPosition;
    int dragOffsetX; // down事件在item方向的坐标与偏移
    int dragOffsetY;
    View dragView = null;
    ViewGroup dragParent = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams dragLayoutParams = null;
    int columnCount = 4;
    boolean isDragLocked = false; // 拖动锁，为true时拖动无响应
    double dragScale = 1.2;
    /**
     * Index of the cell left in place and hidden while its floating copy is dragged; each move
     * treats it as the current drag origin.
     */
    int hiddenPosition;
    int targetPosition;
    int itemWidth;
    int itemHeight;
    int dragSpare;
    int dragSpare2;
    int dragSpare3;
    int dragSpare4;
    int dragSpare5;
    String animationTag;
    Vibrator vibrator; // 震动effect
    /**
     * Holds dp until initView converts it to pixels; stepY stays unconverted.
     */
    private int stepX = 15;  // 剪切dp值
    private int stepY = 15;  // 剪切dp值

    public DragGridView(Context context) {
        super(context);
        initView(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        stepX = CommonUtils.dip2px(context, stepX);
    }

    /**
     * Index of the cell animated in the current pass of the loop in onTouchEvent.
     */
    private int animIndex;

    /**
     * Removing the floating view and clearing the field makes a repeated call a no-op and turns
     * off the drag branch of onTouchEvent until dragView is set again.
     */
    void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * A new long-click listener is built on each finger-down, so the listener always carries the
     * coordinates of the latest touch rather than an earlier one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            lastDownX = (int) ev.getX();
            lastDownY = (int) ev.getY();
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Measuring with AT_MOST and a huge height lets the grid take the full height of all its rows,
     * so it shows every cell when placed inside a scrolling parent; the shift by 2 keeps the size
     * clear of the two high bits MeasureSpec uses for the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a floating view exists and the drag origin is a real
        // position; otherwise the grid behaves as a plain GridView.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            super.onTouchEvent(ev);
            int x = ((int) ev.getX());
            int y = ((int) ev.getY());
            float x_vlaue;
            float y_vlaue;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    lastDownX = (int) ev.getX();
                    downY = (int) ev.getY();
                    lastDownY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    // Finishing the drag restores the adapter's normal display and lets parents
                    // intercept touches again.
                    targetPosition = pointToPosition(x, y);
                    ((ChannelGridAdapter) getAdapter()).normalMode = true;
                    ((ChannelGridAdapter) getAdapter())
                            .notifyDataSetChanged();
                    requestDisallowInterceptTouchEvent(false);

                    break;
                case MotionEvent.ACTION_CANCEL:
                    removeDragView();
                    ((ChannelGridAdapter) getAdapter()).normalMode = true;
                    ((ChannelGridAdapter) getAdapter())
                            .notifyDataSetChanged();
                    requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Raw screen coordinates are used because the floating view is laid out in
                    // window coordinates, not grid coordinates.
                    int moveX = (int) ev.getRawX();
                    int moveY = (int) ev.getRawY();

                    if (dragView != null) {
                        dragLayoutParams.alpha = 0.6f;
                        // 为item方向的每次最新点的偏移坐标
                        dragLayoutParams.x = moveX - dragOffsetX;
                        dragLayoutParams.y = moveY - dragOffsetY;
                        windowManager.updateViewLayout(dragView,
                                dragLayoutParams); // 更新拖动视图的位置
                    }
                    // Positions 0 and 1 are never drop targets, and a move onto the cell already
                    // being dragged or outside any cell starts no animation.
                    if (!isDragLocked) {
                        final int position = pointToPosition(x, y);
                        if (position > 1 && position != AdapterView.INVALID_POSITION
                                && position != dragPosition) {
                            targetPosition = position;

                            if (dragPosition != hiddenPosition)
                                dragPosition = hiddenPosition;

                            int offsetPos;
                            if (dragPosition == hiddenPosition || dragPosition != targetPosition)
                                offsetPos = targetPosition - dragPosition;
                            else {
                                offsetPos = 0;
                            }
                            if (offsetPos != 0) {

                                // Number of cells lying between the drag origin and the target,
                                // each of which must shift one slot.
                                int absOffsetPos = Math.abs(offsetPos); // 相差绝对点

                                if (position != dragPosition) {

                                    ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

                                    // RELATIVE_TO_SELF deltas are fractions of the cell's own
                                    // size, so one cell width plus the gap stepX is 1 +
                                    // stepX/itemWidth; with itemWidth 200 and stepX 30 px this
                                    // gives 1.15.
                                    x_vlaue = (float) stepX / itemWidth + 1;
                                    y_vlaue = (float) stepY / itemHeight + 1;
                                    new StringBuilder("x_vlaue = ").append(x_vlaue);

                                    float fromXDelta;
                                    float fromYDelta;
                                    float toXDelta;
                                    float toYDelta;
                                    // The loop walks from the cell next to the origin toward the
                                    // target, and each cell slides one slot toward the origin.
                                    for (int i = 0; i < absOffsetPos; i++) {
                                        Animation animation;
                                        fromXDelta = 0;
                                        fromYDelta = 0;
                                        toXDelta = 0;
                                        toYDelta = 0;

                                        // Moving forward, cells slide left; a cell that starts a
                                        // new row (index divisible by the literal 4) instead jumps
                                        // to the last column of the row above. Example: origin 5,
                                        // target 8: cells 6 and 7 shift left, and cell 8 moves +3
                                        // widths and up one row.
                                        if (offsetPos > 0) {
                                            animIndex = dragPosition + i + 1;
                                            if (dragPosition / columnCount == animIndex / columnCount) { // 同一行
                                                toXDelta = -x_vlaue;
                                            } else {
                                                if (animIndex % 4 == 0) { // 换行
                                                    toXDelta = 3 * x_vlaue;
                                                    toYDelta = -y_vlaue;
                                                } else {
                                                    toXDelta = -x_vlaue;
                                                }
                                            }
                                        } else {
                                            // Moving backward, cells slide right; a cell in the
                                            // last column of an earlier row wraps to the first
                                            // column of the next row. Example: origin 9, target 6:
                                            // cell 8 shifts right, cell 7 moves −3 widths and down
                                            // one row, and cell 6 shifts right.
                                            animIndex = dragPosition - i - 1;
                                            if (dragPosition / columnCount == animIndex / columnCount) { // 同一行

                                                toXDelta = x_vlaue;
                                            } else {
                                                if ((animIndex + 1) % 4 == 0) { // 换行
                                                    toXDelta = -3 * x_vlaue;
                                                    toYDelta = y_vlaue;
                                                } else {
                                                    toXDelta = x_vlaue;
                                                }
                                            }
                                        }
                                        ViewGroup animViewGroup = (ViewGroup) getChildAt(animIndex);

                                        // y方向的偏移需要根据向上下左右滑动判断。移动到上一行，则y以上为准。

                                        animation = new TranslateAnimation(
                                                TranslateAnimation.RELATIVE_TO_SELF,
                                                fromXDelta, TranslateAnimation.RELATIVE_TO_SELF,
                                                toXDelta, TranslateAnimation.RELATIVE_TO_SELF,
                                                fromYDelta, TranslateAnimation.RELATIVE_TO_SELF,
                                                toYDelta);
                                        // Fill-after keeps each cell drawn at its shifted slot
                                        // after the 300 ms animation ends, so the grid looks
                                        // reordered before the data changes.
                                        animation.setFillAfter(true);
                                        animation.setDuration(300);
                                        animViewGroup.startAnimation(animation);

                                        // The target cell's animation is recorded by its string
                                        // form so it can be told apart from the other animations
                                        // started in this loop.
                                        if (animIndex == targetPosition) {
                                            animationTag = animation.toString();
                                        }
                                        animation
                                                .setAnimationListener(new DragAnimationListener(this));
                                    }
                                }
                            }
                        }
                    }
                    if (pointToPosition(x, y) != AdapterView.INVALID_POSITION) {

                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Despite its name, this installs a long-click listener built from this grid and the given
     * touch event.
     */
    public void setOnItemClickListener(MotionEvent motionEvent) {
        this.setOnItemLongClickListener(new DragLongClickListener(this, motionEvent));
    }

}
