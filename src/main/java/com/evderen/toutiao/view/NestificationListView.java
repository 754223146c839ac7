/*
 * A ListView meant to sit inside another scrolling container; it is measured tall enough to show
 * every row, so it never scrolls itself.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在其他滚动控件里的 ListView：按全部条目的高度展开，自己不滚动
 */
public class NestificationListView extends ListView {

    public NestificationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets ListView measure all its rows. The shift by 2 keeps the
        // value within the bits a MeasureSpec size can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
