/*
 * A RelativeLayout title bar that builds, in code, one left-aligned ImageView showing the platform
 * revert icon. Callers reach it through getBtn_left to attach their own click handling.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 标题栏：左边一个返回按钮
 */
public class MyUINavigationView extends RelativeLayout {

    private final ImageView leftButton;

    public MyUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageView(context);
        leftButton.setImageResource(android.R.drawable.ic_menu_revert);
        // Converts 10dp of padding to pixels; at density 2.0 that is 20px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        leftButton.setPadding(padding, padding, padding, padding);
        // Full parent height with wrap-content width, so the touch area spans the whole bar.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, params);
    }

    public ImageView getBtn_left() {
        return leftButton;
    }
}
