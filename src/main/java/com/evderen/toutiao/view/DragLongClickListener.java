/*
 * Starts a channel drag in DragGridView on long press. It records the drag positions, item size
 * and finger offset in the grid, takes a scaled snapshot of the pressed cell, floats it in its own
 * window over the cell, hides the real cell and switches the adapter out of normal mode. These
 * grid fields are shared drag state that DragAnimationListener later reads and updates.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evderen.toutiao.adapter.ChannelGridAdapter;

/**
 * 长按频道开始拖动：格子的放大截图浮在窗口上跟随手指，原位置空出（前两个频道固定，不能拖动）
 */
final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView grid;
    // 事件对象用后会被回收，按下时就记下屏幕坐标
    final int rawX;
    final int rawY;

    DragLongClickListener(DragGridView grid, MotionEvent downEvent) {
        this.grid = grid;
        this.rawX = (int) downEvent.getRawX();
        this.rawY = (int) downEvent.getRawY();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed for the first two cells, and no drag
        // state is set.
        if (position <= 1) {
            return false;
        }
        grid.dragPosition = position;
        grid.hiddenPosition = position;
        grid.targetPosition = position;
        grid.itemWidth = view.getWidth();
        grid.itemHeight = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Finger offset inside the cell: a press at raw (300, 520) on a cell whose top-left is
        // (260, 500) gives (40, 20).
        grid.dragOffsetX = rawX - location[0];
        grid.dragOffsetY = rawY - location[1];

        // Destroying the old cache first makes the snapshot show the cell as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), (int) (grid.itemWidth * grid.dragScale),
                (int) (grid.itemHeight * grid.dragScale), true);
        view.setDrawingCacheEnabled(false);
        ImageView image = new ImageView(grid.getContext());
        image.setImageBitmap(bitmap);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = location[0];
        params.y = location[1];
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        // The window takes no focus and no touches, so gestures keep reaching the grid underneath;
        // layout-in-screen lets x and y be the screen coordinates from getLocationOnScreen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;
        params.alpha = 0.8f;
        grid.windowManager = (WindowManager) grid.getContext().getSystemService(Context.WINDOW_SERVICE);
        grid.windowManager.addView(image, params);
        grid.dragView = image;
        grid.dragLayoutParams = params;

        ChannelGridAdapter adapter = (ChannelGridAdapter) grid.getAdapter();
        adapter.normalMode = false;
        adapter.holdPosition = position;
        // INVISIBLE keeps the cell's space in the grid while the floating copy stands in for it.
        view.setVisibility(View.INVISIBLE);
        grid.vibrator.vibrate(50);
        // 拖动期间不让外层 ScrollView 抢走触摸，松手时恢复
        grid.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
