/*
 * A ScrollView that reports every vertical scroll change to one optional listener, together with
 * whether the content can scroll any further down. Setting a new listener replaces the old one.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调当前滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * scrollY：已滚动距离；atBottom：已滚到底
         */
        void onScroll(int scrollY, boolean atBottom);
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new vertical offset. canScrollVertically(1) returning false means the
            // bottom is reached, so atBottom is true. super runs first, so normal ScrollView
            // handling is unchanged.
            onScrollListener.onScroll(t, !canScrollVertically(1));
        }
    }
}
