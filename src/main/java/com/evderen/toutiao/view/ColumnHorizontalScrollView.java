/*
 * Horizontal scroller for the channel strip with its scroll bar hidden; setup gives the inner
 * container a minimum width of one screen, so a short strip still spans the display.
 */
package com.evderen.toutiao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 可横向滑动的栏目条
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * container 是条里装栏目的布局；栏目少时也至少铺满一屏宽
     */
    public void setup(Activity activity, int screenWidth, View container) {
        container.setMinimumWidth(screenWidth);
    }
}
