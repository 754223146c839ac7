/*
 * A GridView measured tall enough to show every row, so it never needs to scroll itself.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class OtherGridView extends GridView
{

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     * 
     * @see android.widget.GridView#onMeasure(int, int)
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让GridView的高度等于内容的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Max value shifted right by two fits the MeasureSpec size bits, so AT_MOST allows any
        // content height.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
